package com.esri.arcgis.android.idt.EPA.HL;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.AppLevels;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.internal.x_2;

/**
 * Application entry point. Hilt attaches its singleton component through componentManager, and
 * generatedComponent returns that component.
 */
@HiltAndroidApp
public class HLApplication extends Application implements GeneratedComponentManagerHolder {
    public boolean injected = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new EmotionImageLoader(this));

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    public static boolean debugFlag = false;
    public static boolean testFlag = false;
    public static String serialNumber;
    public static String androidId;
    public static Bitmap appIcon = null;
    public static boolean rememberedFlag = false;
    public boolean tokenRequested = false;
    public x_2 geoComponent;
    public String tokenStore;
    public String deviceToken = "";
    public PreferenceClass preferenceClass;
    public String deviceId = "";
    public WeakReference progressDialog = new WeakReference(null);
    public int dialogCount = 0;
    public AppSettingsPreference appSettingsPreference;
    public SettingsApiHelper settingsApiHelper;
    public DownloadHelper downloadHelper;
    public AirPhotoApiHelper airPhotoApiHelper;
    public HLSQLHelper sqlHelper;
    public AppLevels appLevels = null;
    public boolean firstRun = true;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public d0.b_2 workRequest = null;
    public String fcmToken = "";

    public final void injectDependencies() {
        // Injection runs only on the first call, but super.onCreate runs on every call, so this
        // method should be reached only once, from onCreate.
        if (!injected) {
            injected = true;
            ((HLApplication_GeneratedInjector) generatedComponent()).injectApplication(this);
        }
        super.onCreate();
    }
    @Override
    public final void onCreate() {
        // This must come first: appSettingsPreference, read below, is never assigned in this
        // class, so injection has to fill it.
        injectDependencies();
        try {
            try {
                // Only these two exception types are ignored here, so startup carries on without
                // that setup.
                o5.a_2.a(this);
            } catch (o4.i_2 | o4.h_2 ignored) {
            }
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();//设置语言

            String languages = appSettingsPreference.getLocaleLanguages();
            Locale locale;
            // An empty stored language means no choice has been saved yet. It is derived from the
            // device locale and saved so later starts reuse it. Any tag containing "en", such as
            // "en-GB", becomes plain "en". Others, such as "zh-CN", are stored and used whole.
            if (languages.equals("")) {
                locale = Locale.getDefault();
                languages = locale.getLanguage();
                languages += "-" + locale.getCountry();
                if (languages.contains("en")) {
                    locale = new Locale("en");
                    languages = "en";
                } else {
                    locale = new Locale(languages);
                }
                appSettingsPreference.setLocaleLanguages(languages);
            } else {
                locale = new Locale(languages);
            }
            configuration.setLocale(locale);

            // This pushes the locale into the app-wide Resources so later string lookups use it.
            resources.updateConfiguration(configuration, dm);

            // Both are cleared on every start. initPreferenceClass copies deviceToken only when it
            // is non-empty.
            deviceToken = "";
            deviceId = "";

            // This runs on its own thread so it does not block onCreate.
            new Thread(new TopicUpdateTask(this)).start();

            com.facebook.x_2.k(getApplicationContext());

            ScheduledThreadPoolExecutor scheduledExecutor = o2.k_2.c;
            m8.a_2.j(this, null);

            initWorkManager();
        } catch (Exception e) {
            android.util.Log.e("TAG", e.getMessage());
        }
        // This sits outside the try, so it runs even when the steps above fail.
        j5.b_2.k(getApplicationContext(), 2, new ViewModelComponentBuilderImpl());
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files unless the VM already supports multidex
        HashSet installedSet = MultiDex.a;
        Log.i("MultiDex", "Installing application");
        // A VM with built-in multidex loads secondary dex files itself, so no patching is needed.
        if (MultiDex.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        try {
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = getApplicationInfo();
            } catch (RuntimeException e) {
                Log.w("MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e);
                applicationInfo = null;
            }
            if (applicationInfo == null) {
                Log.i("MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                return;
            }
            MultiDex.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
        } catch (Exception e) {
            Log.e("MultiDex", "MultiDex installation failure", e);
            throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
        }
        Log.i("MultiDex", "install done");
    }

    /**
     * Returns true for any stored tag without "zh", including an empty one.
     */
    public final boolean isNotChineseLocale() {
        String languages = appSettingsPreference.getLocaleLanguages();
        if (languages.contains("zh")) {
            return false;
        }
        return true;
    }

    /**
     * Built lazily from getDeviceId on first use.
     */
    public final PreferenceClass getPreferenceClass() {
        if (preferenceClass == null) {
            initPreferenceClass(getDeviceId());
        }
        return preferenceClass;
    }

    public final void initPreferenceClass(String paramString) {
        deviceId = paramString;
        preferenceClass = new PreferenceClass(deviceId);
        // The token is applied only when it is non-empty. A null or "" token leaves the preference
        // without one.
        if ((deviceToken != null) && (deviceToken.length() > 0)) {
            deviceToken = deviceToken;
            if (preferenceClass != null) {
                preferenceClass.setDeviceToken(deviceToken);
            }
        }
    }

    /**
     * Only one dialog exists at a time; a call while one is held is ignored. Each show increments
     * EspressoIdler, paired with the single decrement in dismissProgressDialog.
     */
    public final void showProgressDialog(Context paramActivity, String paramString) {
        if (progressDialog.get() == null) {
            EspressoIdler.increment();
            progressDialog = new WeakReference(ProgressDialog.show(paramActivity, null, paramString, true, false));
        }
    }

    public final void showLoadingDialog(Context paramContext, String paramString) {
        if (progressDialog.get() == null) {
            EspressoIdler.increment();
            progressDialog = new WeakReference(ProgressDialog.show(paramContext, null, paramString, true, false));
        }
    }

    /**
     * It decrements only when a showing dialog is cancelled, keeping the count paired with the
     * increment when the dialog was shown.
     */
    public final void dismissProgressDialog() {
        if ((progressDialog.get() != null) && (((ProgressDialog) progressDialog.get()).isShowing())) {
            ((ProgressDialog) progressDialog.get()).cancel();
            EspressoIdler.decrement();
            progressDialog = new WeakReference(null);
        }
    }

    /**
     * The build serial is preferred, with ANDROID_ID used when the serial is "" or "unknown". If
     * reading ANDROID_ID throws, the serial is blanked and "" is returned.
     */
    public final String getDeviceId() {
        String deviceId = Build.SERIAL;
        String secureId = "";
        try {
            secureId = Settings.Secure.getString(getContentResolver(), "android_id");
        } catch (Exception localException) {
            deviceId = "";
        }
        return (deviceId.equals("")) || (deviceId.equals("unknown")) ? secureId : deviceId;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline. A connecting network counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Creates InfoDir under the internal files directory on first use. The result of mkdirs is not
     * checked.
     */
    public final File getInfoDir() {
        File infoDir = new File(this.getFilesDir().getAbsolutePath(), "InfoDir");
        if (!infoDir.exists()) {
            infoDir.mkdirs();
        }

        return infoDir;
    }

    public static void showAlertDialog(Context context, Spanned message) {
        (new AlertDialog.Builder(context)).setTitle(R.string.app_name).setMessage(message).setPositiveButton(R.string.OKText, new DialogClickListener(2)).show();
    }

    /**
     * Keys and values pair by index, and a duplicate key keeps the later value. Mismatched lengths
     * or a JSONException return "". Example: {"a"} and {"1"} give {"a":"1"}, then "eyJhIjoiMSJ9"
     * plus a trailing newline from the DEFAULT flag.
     */
    public static String encodeParamsToBase64(String[] keys, String[] values) {
        JSONObject json = new JSONObject();
        if(keys.length == values.length) {
            int index = 0;

            while(true) {
                if(index >= values.length) {
                    return Base64.encodeToString(json.toString().getBytes(), 0);
                }

                try {
                    json.put(keys[index], values[index]);
                    ++index;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    public static JSONObject parseBase64Json(String encoded) {
        // This call is outside the try, so input that is not valid Base64 throws
        // IllegalArgumentException to the caller. Invalid JSON returns null.
        byte[] bytes = Base64.decode(encoded, 0);

        try {
            String text = new String(bytes, "UTF-8");
            JSONObject json = new JSONObject(text);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String getFcmToken() {
        // Cached in memory once non-empty. While empty, every call reads preferences again.
        if (!TextUtils.isEmpty(fcmToken)) {
            return fcmToken;
        }

        fcmToken = appSettingsPreference.getFcmToken();

        return fcmToken;
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds half up to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
        int pixels = (int) ((dp * density) + 0.5f);

        return pixels;
    }

    public final void initWorkManager() {
        // Chains the callable source through the mapper and subscribes it with the success and error callbacks
        EmotionListCallable callable = new EmotionListCallable(this);
        k9.c_2 source = new k9.c_2(0, callable);
        EmotionImageLoader mapper = new EmotionImageLoader(this);
        h3.b_2 single = new k9.b_2(source, mapper, 0).w(o9.e_2.b);
        d9.c_2 scheduler = c9.b_2.a();
        androidx.work.impl.j_2 onSuccess = new androidx.work.impl.j_2(1, this);
        b7.a_2 onError = new b7.a_2(4);
        i9.b_2 observer = new i9.b_2(onSuccess, onError);
        try {
            single.a(new k9.d_2(observer, scheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            w2.f_2.A(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }
    }
}
