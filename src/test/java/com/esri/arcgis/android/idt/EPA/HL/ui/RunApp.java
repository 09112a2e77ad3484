package com.esri.arcgis.android.idt.EPA.HL.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.DeviceLocation;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.google.android.gms.maps.internal.CreatorImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The run command (see README): starts the stand-in web API, then the app as Android does (the
 * Application, then the launcher activity to resumed), prints the texts the screen shows and writes
 * a PNG of it to target/main-screen.png. The device's place is the "device.location" setting
 * (default: Taipei Main Station).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@SuppressWarnings("unchecked")
public class RunApp {

    /** The device's ANDROID_ID, the app's device id. */
    public static final String DEVICE_ID = "0123456789abcdef";

    public static void main(String[] args) {
        System.setProperty("java.vm.name", "Dalvik"); // as the tests (pom): Retrofit calls back on the main thread
        int port = WebApiServer.start(Integer.getInteger("web.port", 0));
        System.setProperty("web.host", "http://127.0.0.1:" + port);
        if (System.getProperty(DeviceLocation.SETTING) == null) {
            System.setProperty(DeviceLocation.SETTING, "25.0478,121.5170");
        }
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        WebApiServer.stop(port);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launcher activity startApp started last (to close it as Android does: pause, stop, destroy). */
    public static ActivityController<MainActivity> started;

    /**
     * Starts the app against the web API at host as Android does: the Application (this class and
     * the tests load it lazily, once the host is set), the content providers of the manifest, then
     * the launcher activity to resumed, with the location permission granted. Returns once the home
     * tab has its data (the start image is gone).
     */
    public static MainActivity startApp(String host) throws Exception {
        return startApp(host, true);
    }

    /** As startApp(host), the location permission granted or not yet asked (a first run). */
    public static MainActivity startApp(String host, boolean locationGranted) throws Exception {
        return startApp(host, locationGranted, null);
    }

    /** The same, the launcher opened with intent (e.g. a notification's; null: from the launcher). */
    public static MainActivity startApp(String host, boolean locationGranted, Intent intent) throws Exception {
        WebHost.setHost(host);
        Application app = RuntimeEnvironment.getApplication();
        // a device's package manager names the app's process (WorkManager schedules only there);
        // WorkManager is made once per process: this test's app gets its own, as a new process would
        app.getApplicationInfo().processName = app.getPackageName();
        Configuration work = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        // a device has an ANDROID_ID (the app's device id); the user allowed the location (unless first run)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        if (locationGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        CreatorImpl.install(app);
        started = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = started.get();
        // the home tab loads on worker threads; the start image goes once its places are known
        idleUntil(() -> activity.getStartImageViewVisibility() == View.GONE);
        return activity;
    }

    /** Runs the main looper while worker threads answer, until done (at most 20 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showMainScreen() throws Exception {
        MainActivity activity = startApp(System.getProperty("web.host"));
        // then the first page's readings
        idleUntil(() -> {
            TextView pm25 = activity.findViewById(R.id.viewHomeChart_airQualityPM25);
            return pm25 != null && pm25.getText().length() > 0;
        });
        long settled = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        View screen = activity.getWindow().getDecorView();
        android.widget.TabWidget tw = activity.findViewById(android.R.id.tabs);
        System.out.println("---- the screen shows ----");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- picture: " + png.getAbsolutePath() + " ----");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
