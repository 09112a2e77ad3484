package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.WidgetUpdateWorker;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.esri.arcgis.android.idt.EPA.HL.utility.SimpleMessageDialog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * Hosts the widget setting pages in fl_container and runs the location permission and GPS checks
 * they ask for. The back button pops nested pages first and only leaves the activity from the root
 * page.
 */
public class WidgetSettingActivity extends BaseActivity {
  private static final String TAG = "WidgetSettingActivity";
  /**
   * Request code passed to startIntentSenderForResult for the location settings dialog;
   * onActivityResult matches on it.
   */
  private static final int REQUEST_OPEN_GPS = 1001;
  private TextView tvTitle;
  private boolean permissionFromTurnOnGps = false;

  /**
   * Represents a contract for requesting a permission.
   * send the input permission and obtain whether the permission is granted
   * return type Boolean
   */
  private final ActivityResultLauncher<String> locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::handleLocationPermissionResult);
  private final ActivityResultLauncher<String> backgroundLocationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::handleBackgroundLocationResult);

  /**
   * start new activity for widget setting
   *
   * @param startFrom activity to start WidgetSettingActivity
   */
  public static void start(Activity startFrom) {
    Intent intent = new Intent(startFrom, WidgetSettingActivity.class);

    startFrom.startActivity(intent);
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // The override passed in is not used. The base context's own resource configuration goes to
    // the superclass instead, so the activity keeps the configuration of its base context.
    super.applyOverrideConfiguration(getBaseContext().getResources().getConfiguration());
  }

  /**
   * nav to WidgetSettingFragment
   *
   * @param savedInstanceState previous saved instance state
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_setting);
    tvTitle = findViewById(R.id.tv_title);
    ImageView btBack = findViewById(R.id.bt_back);

    // The root page is added without a back stack entry. handleBackButton therefore sees a count
    // of zero on this page and finishes the activity.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.fl_container, WidgetSettingFragment.newInstance(), "widget_setting")
              .commit();
    }

    btBack.setOnClickListener(view -> handleBackButton(view));
  }

  /**
   * show a message if the user returned without turning on gps
   *
   * @param requestCode request code
   * @param resultCode result code
   * @param data Intent data
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_OPEN_GPS) {
      // Any result other than RESULT_OK, including the user cancelling the dialog, means GPS is
      // still off.
      if (resultCode != RESULT_OK) {
        Toast.makeText(getApplicationContext(), "未開啟裝置GPS", Toast.LENGTH_LONG).show();
      }
    }
  }

  public void setTitle(String title) {
    // A call made before onCreate has bound tvTitle is dropped instead of throwing.
    if (tvTitle == null) { return; }
    tvTitle.setText(title);
  }

  /**
   * open the permission for widget
   */
  public void checkWidgetPermissionSetting() {
    // Called from WidgetSettingFragment.onStart, so this runs on every start of the page. Without
    // fine location, the request result continues in handleLocationPermissionResult. With it, only
    // the GPS switch is checked.
    if (ContextCompat.checkSelfPermission(getApplicationContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      permissionFromTurnOnGps = false;
      locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    } else {
      checkGPSEnable();
    }
  }

  /**
   * check fine location permission, then background location permission
   */
  private void checkLocationPermission() {
    Log.d(TAG, "checkLocationPermission: ");
    if (ContextCompat.checkSelfPermission(getApplicationContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      permissionFromTurnOnGps = true;
      locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    } else {
      checkBackgroundLocationPermission();
    }
  }

  /**
   * check permission is under android version condition (background permission request was add on
   * android 10)
   */
  private void checkBackgroundLocationPermission() {
    Log.d(TAG, "checkBackgroundLocationPermission: ");
    // Before Android 10 there is no separate background permission, so the check falls through to
    // the battery step. The steps run in this order: fine location, background location, battery
    // optimisation. The one-time widget update starts only when all of them pass.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && ContextCompat.checkSelfPermission(getApplicationContext(),
            Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
      new AlertDialog.Builder(this)
              .setTitle("尚未允許定位權限")
              .setMessage("請將 定位權限選擇「一律允許」")
              .setPositiveButton("開啟設定頁", this::requestBackgroundLocation)
              .setNegativeButton(R.string.CancelText, null)
              .show();
    } else {
      checkBatteryOptimal();
    }
  }

  /**
   * check if user mute the battery optimal for service usage
   */
  private void checkBatteryOptimal() {
    Log.d(TAG, "checkBatteryOptimal: ");
    // WidgetUpdateWorker is started only when ContextUtils reports that a foreground service can
    // be launched from the background. Otherwise the user is sent to the app details page to
    // change the battery setting by hand.
    if (!ContextUtils.canLaunchForegroundServiceInBackground(getApplicationContext())) {
      new AlertDialog.Builder(this)
              .setTitle("尚未關閉電池最佳化")
              .setMessage("前往「應用程式資訊」>「應用程式電池用量」>「將最佳化改為無限制」")
              .setPositiveButton("開啟設定頁", this::openAppDetailsSettings)
              .setNegativeButton(R.string.CancelText, null)
              .show();
    } else {
      WidgetUpdateWorker.startOneTimeWork(getApplicationContext());
    }
  }

  /**
   * check if gps is close
   */
  private void checkGPSEnable() {
    Log.d(TAG, "checkGPSEnable: ");
    // When GPS is already on, nothing is shown.
    if (!ContextUtils.isGpsEnabled(getApplicationContext())) {
      SimpleMessageDialog.newInstance(
              getString(R.string.gps_not_enable),
              getString(R.string.goto_setting_open),
              getString(R.string.ok),
              getString(R.string.goto_setting),
              () -> {
                openLocationSourceSettings();
              }
      ).show(getSupportFragmentManager(), "gps_dialog");
    }
  }

  /**
   * check the location settings and ask the user to turn on gps if needed; the widget issue page
   * starts it
   */
  void turnOnGPS() {
    ArrayList<LocationRequest> locationRequests = new ArrayList<>();
    LocationRequest locationRequest;
    // 10 * 1000 = 10000 ms, used as both intervals and as the max delay.
    long millis = 10 * 1000;

    locationRequest = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, millis).build();

    locationRequests.add(locationRequest);

    LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
            .addAllLocationRequests(locationRequests)
            .build();

    Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getApplicationContext())
            .checkLocationSettings(locationSettingsRequest);

    task.addOnCompleteListener(this::handleTurnOnGpsResult);
  }

  /**
   * to check permission and open gps
   *
   * @param task task for turn on gp, if error will be not null
   */
  private void handleTurnOnGpsResult(Task<?> task) {
    try {
      // getResult rethrows a task failure as ApiException. Reaching the next line means the
      // location settings are already met.
      task.getResult(ApiException.class);

      checkLocationPermission();
    } catch (ApiException e) {
      // Only RESOLUTION_REQUIRED can be fixed from here, by showing the system dialog; other
      // status codes end the flow without a message. The dialog's outcome arrives in
      // onActivityResult with REQUEST_OPEN_GPS.
      if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
        try {
          ResolvableApiException resolvable = (ResolvableApiException) e;

          PendingIntent pendingIntent = resolvable.getResolution();

          if (pendingIntent != null) {
            startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_OPEN_GPS, null, 0, 0, 0);
          }
        } catch (IntentSender.SendIntentException sendIntentException) {
          sendIntentException.printStackTrace();
        } catch (ClassCastException ignored) {
        }
      }
    }
  }

  /**
   * check gps if the location permission is granted
   *
   * @param didTurnOnPermission whether the permission was granted
   */
  private void handleLocationPermissionResult(Boolean didTurnOnPermission) {
    // A denial only shows a toast. The next onStart of WidgetSettingFragment calls the request
    // again.
    if (!didTurnOnPermission) {
      Toast.makeText(getApplicationContext(), "未允許定位權限", Toast.LENGTH_LONG).show();
    } else if (permissionFromTurnOnGps) {
      checkBackgroundLocationPermission();
    } else {
      checkGPSEnable();
    }
  }

  /**
   * request the background location permission
   *
   * @param dialog DialogInterface
   * @param which which button is clicked
   */
  private void requestBackgroundLocation(DialogInterface dialog, int which) {
    backgroundLocationPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
  }

  /**
   * open the app detail setting page
   *
   * @param dialog DialogInterface
   * @param which which button is clicked
   */
  private void openAppDetailsSettings(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // Builds a "package:" URI for this package so the settings screen opens on this app's details.
    Uri uri = Uri.fromParts("package", getPackageName(), null);

    intent.setData(uri);
    startActivity(intent);
  }

  /**
   * throw user to location setting page if gps is closed
   */
  private void openLocationSourceSettings() {
    Intent locationSourceIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

    // Without this check, startActivity throws ActivityNotFoundException on devices with no screen
    // for this action. On such devices nothing happens.
    if (locationSourceIntent.resolveActivity(getPackageManager()) != null) {
      startActivity(locationSourceIntent);
    }
  }

  /**
   * show a message if the background location permission was not granted
   *
   * @param didTurnOnPermission whether the permission was granted
   */
  private void handleBackgroundLocationResult(Boolean didTurnOnPermission) {
    // A denial is reported; granting continues to the battery check.
    if (!didTurnOnPermission) {
      Toast.makeText(getApplicationContext(), "未將定位權限設為一律允許", Toast.LENGTH_LONG).show();
    } else {
      checkBatteryOptimal();
    }
  }

  /**
   * go back to the previous fragment if any, otherwise start the widget update when the setting
   * has changed and close the activity
   *
   * @param view view (back button)
   */
  private void handleBackButton(View view) {
    // navTo adds nested pages with addToBackStack, so a non-zero count means a nested page is
    // showing. It is popped instead of closing the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
      getSupportFragmentManager().popBackStack();
    } else {
      // A new manager reads the same preference file, so changes committed by the pages are
      // visible here. The update starts only when the changed flag is set; the flag is not cleared
      // here.
      if (new WidgetSettingManager(this.getApplicationContext()).isSettingHasChanged()) {
        WidgetUpdateWorker.startOneTimeWork(getApplicationContext());
      }

      finish();
    }
  }
}
