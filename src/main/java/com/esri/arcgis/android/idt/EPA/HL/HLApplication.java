/*
 * Application class that, at process start, injects its Hilt dependencies once and then sets up
 * several things in turn: the security provider, a default crash handler, the app locale, a
 * background topic task, the Facebook SDK, an Rx pipeline whose result lands in workRequest, and
 * the Maps SDK. onCreate must inject before it reads appSettingsPreference. A failure in any step
 * inside its try skips the rest of that block but not the Maps setup. Beside this sit shared
 * helpers: one progress dialog held weakly and paired with EspressoIdler counts, a device id from
 * the build serial or ANDROID_ID that seeds a lazily built PreferenceClass, Base64 JSON packing, a
 * network check and dp conversion.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.core.util.Pair;
import androidx.multidex.MultiDex;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.AppLevels;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.security.ProviderInstaller;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

@HiltAndroidApp
public class HLApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * Guards injectDependencies so the injector runs at most once per instance.
     */
    public boolean injected = false;
    /**
     * The manager is handed EmotionImageLoader as its component source; Hilt's
     * ApplicationComponentManager creates the component on the first generatedComponent() call and
     * returns that same instance afterwards.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new EmotionImageLoader(this));

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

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
    public GoogleApiClient geoComponent;
    public String tokenStore;
    public String deviceToken = "";
    public PreferenceClass preferenceClass;
    public String deviceId = "";
    public WeakReference<ProgressDialog> progressDialog = new WeakReference<>(null);
    public int dialogCount = 0;
    public AppSettingsPreference appSettingsPreference;
    public SettingsApiHelper settingsApiHelper;
    public DownloadHelper downloadHelper;
    public AirPhotoApiHelper airPhotoApiHelper;
    public HLSQLHelper sqlHelper;
    public AppLevels appLevels = null;
    public boolean firstRun = true;
    /**
     * Cached pool: threads are created on demand and reused once idle.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public Pair workRequest = null;
    public String fcmToken = "";

    /**
     * Runs the generated injector on the first call only, then the framework onCreate; onCreate
     * calls this instead of super.onCreate() so that injection always comes first.
     */
    public final void injectDependencies() {
        if (!injected) {
            injected = true;
            ((HLApplication_GeneratedInjector) generatedComponent()).injectHLApplication(this);
        }
        super.onCreate();
    }
    @Override
    public final void onCreate() {
        // Must come first: the locale code below reads appSettingsPreference, which nothing in
        // this class assigns.
        injectDependencies();
        try {
            try {
                // Updates the platform security provider through Google Play services; both
                // failure types are swallowed so startup continues without it.
                ProviderInstaller.installIfNeeded(this);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException ignored) {
            }
            // Becomes the handler for every thread that has none of its own.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();//设置语言

            String languages = appSettingsPreference.getLocaleLanguages();
            Locale locale;
            // An empty stored language means no choice has been saved yet. It is derived from the
            // device locale and saved so later starts reuse it. Any tag containing "en", such as
            // "en-GB", becomes plain "en". Others, such as "zh-CN", are stored as is.
            if (languages.equals("")) {
                locale = Locale.getDefault();
                languages = locale.getLanguage();
                languages += "-" + locale.getCountry();
                if (languages.contains("en")) {
                    locale = new Locale("en");
                    languages = "en";
                } else {
                    locale = Locale.forLanguageTag(languages);
                }
                appSettingsPreference.setLocaleLanguages(languages);
            } else {
                locale = Locale.forLanguageTag(languages);
            }
            configuration.setLocale(locale);

            // Pushes the chosen locale into this context's resources, so strings loaded afterwards
            // use it.
            resources.updateConfiguration(configuration, dm);

            deviceToken = "";
            deviceId = "";

            // Runs on its own plain thread, so onCreate does not wait for it.
            new Thread(new TopicUpdateTask(this)).start();

            FacebookSdk.sdkInitialize(getApplicationContext());

            AppEventsLogger.activateApp(this);

            initWorkManager();
        } catch (Exception e) {
            android.util.Log.e("TAG", e.getMessage());
        }
        // Outside the try, so the Maps SDK is initialised with the latest renderer even when
        // earlier setup failed; the callback object receives the result.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, new ViewModelComponentBuilderImpl());
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files unless the VM already supports multidex
        MultiDex.install(this);
    }

    /**
     * Only the stored tag is checked, by substring: "zh-CN" or "zh-TW" give false, while "" or
     * "en" give true.
     */
    public final boolean isNotChineseLocale() {
        String languages = appSettingsPreference.getLocaleLanguages();
        if (languages.contains("zh")) {
            return false;
        }
        return true;
    }

    /**
     * Built lazily from getBuildSerial on first use.
     */
    public final PreferenceClass getPreferenceClass() {
        if (preferenceClass == null) {
            initPreferenceClass(getBuildSerial());
        }
        return preferenceClass;
    }

    /**
     * Stores the id, builds a fresh PreferenceClass for it and hands over deviceToken only when
     * that is non-empty; an existing instance is replaced.
     */
    public final void initPreferenceClass(String paramString) {
        deviceId = paramString;
        preferenceClass = new PreferenceClass(deviceId);
        if ((deviceToken != null) && (deviceToken.length() > 0)) {
            deviceToken = deviceToken;
            if (preferenceClass != null) {
                preferenceClass.setDeviceToken(deviceToken);
            }
        }
    }

    /**
     * Shows an indeterminate, non-cancelable dialog only when none is held; the counter rises once
     * per dialog shown, matching the single decrement in dismissProgressDialog.
     */
    public final void showProgressDialog(Context paramActivity, String paramString) {
        if (progressDialog.get() == null) {
            EspressoIdler.increment();
            progressDialog = new WeakReference<>(ProgressDialog.show(paramActivity, null, paramString, true, false));
        }
    }

    /**
     * Same behaviour as showProgressDialog, sharing the same single held dialog and counter.
     */
    public final void showLoadingDialog(Context paramContext, String paramString) {
        if (progressDialog.get() == null) {
            EspressoIdler.increment();
            progressDialog = new WeakReference<>(ProgressDialog.show(paramContext, null, paramString, true, false));
        }
    }

    /**
     * It decrements whenever a held dialog is released, cancelling it if still showing, keeping
     * the count paired with the increment when the dialog was shown.
     */
    public final void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog.get();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            EspressoIdler.decrement();
            // Clearing the reference lets the next show call create a dialog and increment again.
            progressDialog = new WeakReference<>(null);
        }
    }

    /**
     * The build serial is preferred, with ANDROID_ID used when the serial is "" or "unknown". If
     * reading ANDROID_ID throws, the serial is blanked and "" is returned. (Not named getDeviceId:
     * Context#getDeviceId() returns the virtual device's id since API 34.)
     */
    public final String getBuildSerial() {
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
        // "connectivity" is Context.CONNECTIVITY_SERVICE; no active network yields false, and a
        // network still connecting counts as connected.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public final File getInfoDir() {
        // Lives under the app's private files directory and is created on the first call if
        // missing.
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
     * Pairs keys[i] with values[i] in one JSON object and Base64-encodes its text with flag 0
     * (DEFAULT, which wraps lines and ends with a newline). For keys {"id","n"} and values
     * {"7","x"} the JSON is {"id":"7","n":"x"} before encoding. A repeated key keeps the later
     * value; mismatched lengths or a failed put give "".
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
        // Decoding happens before the try, so input that is not valid Base64 throws
        // IllegalArgumentException to the caller; only text or JSON parse failures return null.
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

    /**
     * The field acts as a cache: while it is null or empty, every call rereads the stored token
     * from appSettingsPreference.
     */
    public final String getFcmToken() {
        if (!TextUtils.isEmpty(fcmToken)) {
            return fcmToken;
        }

        fcmToken = appSettingsPreference.getFcmToken();

        return fcmToken;
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, truncated
        // to 28.
        int pixels = (int) ((dp * density) + 0.5f);

        return pixels;
    }

    /**
     * The callable's work runs on the io scheduler, and the mapper's Pair is stored in workRequest
     * on the main thread; until then workRequest stays null, and on error it is left unchanged.
     */
    public final void initWorkManager() {
        // Chains the callable source through the mapper and subscribes it with the success and error callbacks
        EmotionListCallable callable = new EmotionListCallable(this);
        Single source = Single.fromCallable(callable);
        EmotionImageLoader mapper = new EmotionImageLoader(this);
        Single single = source.flatMap(mapper).subscribeOn(Schedulers.io());
        single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> workRequest = (Pair) result, error -> ((Throwable) error).printStackTrace());
    }
}
