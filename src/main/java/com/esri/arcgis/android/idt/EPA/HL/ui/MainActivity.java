package com.esri.arcgis.android.idt.EPA.HL.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.media.FrameworkCalls;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.news.NewsFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.stations.StationsFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.FixDrawerLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The main screen (launcher): the five tabs (home, map, stations, news, air photos), the home tab's
 * left and right drawers, and the start image that covers the screen until the home tab has its
 * first data. It keeps the device location running while it is shown and reports it to the server.
 */
@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity implements InformationFragment.OnFragmentChangeListener,
        FusedLocationManager.LocationListener, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /** Request code of the location permission asked in requestGPSPermission (FrameworkCalls.requestGpsPermissions). */
    public static final int GPS_PERMISSION_REQUEST = 561;

    /** Request code PageLeftMenu starts the language page with; a change restarts the app. */
    public static final int LANGUAGE_SETTING_REQUEST = 299;

    @Inject
    WebServiceHelper mWebServiceHelper;
    @Inject
    NewsApiHelper mNewsApiHelper;
    @Inject
    SettingsApiHelper mSettingApiHelper;
    @Inject
    AppSettingsPreference settingsSharedPreference;
    @Inject
    FusedLocationManager fusedLocationManager;

    private HLApplication app;
    private FragmentTabHost tabHost;
    private FixDrawerLayout drawerLayout;
    private ImageView startImageView;

    /** The last location reported to the server. */
    private Location lastLocation;

    /** The sign-in client this activity created for the application, if any. */
    private GoogleApiClient ownGeoComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (HLApplication) getApplication();

        // Dismiss any existing notifications from this application
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            // -1 is stored after cancelling all notifications, so the stored ID no longer refers
            // to a shown one.
            settingsSharedPreference.setNotificationId(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startImageView = findViewById(R.id.StartImageView);
        drawerLayout = findViewById(R.id.drawer_layout);

        // Tab order fixes the indices used by FragmentChanged and the notification extras:
        // 0 home, 1 map, 2 stations, 3 news, 4 air photos.
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(tabHost.newTabSpec("Infomation").setIndicator(getString(R.string.main_tab_home)),
                InformationFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Map").setIndicator(getString(R.string.main_tab_map)),
                MapV2Fragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Stations").setIndicator(getString(R.string.main_tab_stations)),
                StationsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("News").setIndicator(getString(R.string.main_tab_news)),
                NewsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Air Photos").setIndicator(getString(R.string.main_tab_air_photos)),
                AirPhotosFragment.class, null);
        tabHost.setOnTabChangedListener(this::onTabChanged);

        /* 如果application的google api沒有正常實體化要重新實體化一次 */
        if (app.geoComponent == null) {
            GoogleSignInOptions signInOpts = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestProfile()
                    .requestIdToken(getString(R.string.server_client_id))
                    .build();
            app.geoComponent = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOpts)
                    .build();
            ownGeoComponent = app.geoComponent;
        }

        openNotifiedAlert(getIntent());
    }

    /**
     * A notification opened with ViewType "4" opens the News tab, which then shows the alert
     * titled AlertTitle.
     */
    private void openNotifiedAlert(Intent intent) {
        Bundle argData = intent.getExtras();
        if (argData != null && "4".equals(argData.getString("ViewType"))) {
            settingsSharedPreference.setGcmClickTitle(argData.getString("AlertTitle", ""));
            tabHost.setCurrentTab(3);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fusedLocationManager.addLocationListener(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationManager.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        fusedLocationManager.removeLocationListener(this);
        fusedLocationManager.stop();
    }

    /**
     * Starts the location updates, asking for the permission first when it is not granted yet.
     */
    public void requestGPSPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationManager.start();
        } else {
            FrameworkCalls.requestGpsPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    public int getStartImageViewVisibility() {
        return startImageView.getVisibility();
    }

    public void closeStartImageView() {
        if (startImageView.getVisibility() != View.GONE) {
            startImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A page code from the home page or an ad: "D" codes open the News tab, "I" the air photos
     * tab and "B" the map tab, which then act on the code kept in tokenStore; "E1" opens the alert
     * settings, "F" the favourites and "L" the system announcements.
     */
    @Override
    public void FragmentChanged(String string) {
        if (string == null) {
            return;
        }
        if (string.startsWith("D")) {
            app.tokenStore = string;
            tabHost.setCurrentTab(3);
        }
        if (string.startsWith("I")) {
            app.tokenStore = string;
            tabHost.setCurrentTab(4);
        }
        if (string.startsWith("B")) {
            app.tokenStore = string;
            tabHost.setCurrentTab(1);
        }
        if (string.equals("E1")) {
            startActivity(new Intent(this, PreferencesActivity.class));
        }
        if (string.startsWith("F")) {
            startActivity(new Intent(this, FavoriteActivity.class));
        }
        if (string.startsWith("L")) {
            startActivity(new Intent(this, SystemReportActivity.class));
        }
    }

    private void onTabChanged(String tabId) {
        /* 先清除Local Notification bar之前created的通知 */
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View viewNotifyBar = decorView.findViewWithTag("AppNotificationBarNotify");
        if (viewNotifyBar != null) {
            decorView.removeView(viewNotifyBar);
        }
        // This alert is shown on every tab change while offline.
        if (!HLApplication.isNetworkConnected(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.HL_NoInternetAlert_Text))
                    .setNegativeButton(R.string.OKText, null)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new language: restart the whole app
        if (requestCode == LANGUAGE_SETTING_REQUEST && resultCode == RESULT_OK) {
            startActivity(Intent.makeRestartActivityTask(getPackageManager()
                    .getLaunchIntentForPackage(getPackageName())
                    .getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GPS_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fusedLocationManager.start();
        }
        // Forwards permission results to every attached fragment, skipping null entries.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Only the first fix, or a move of more than 2000 metres from the last reported one, is sent
     * to the server.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation == null || lastLocation.distanceTo(location) > 2000) {
            lastLocation = location;
            final double longitude = location.getLongitude();
            final double latitude = location.getLatitude();
            new Thread(() -> mWebServiceHelper.updateUserLocation(app.getPreferenceClass(), longitude, latitude)).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only with both closed does it leave the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        /* 接獲Intent時重設回第一個Tab；預警推播則前往該則預警 */
        super.onNewIntent(intent);
        tabHost.setCurrentTab(0);
        openNotifiedAlert(intent);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
    }

    @Override
    protected void onDestroy() {
        if (ownGeoComponent != null && app.geoComponent == ownGeoComponent) {
            app.geoComponent = null;
        }
        ownGeoComponent = null;
        super.onDestroy();
    }
}
