/*
 * Shows and edits the settings of one Bluetooth LE sensor, whose name, address and bonded flag
 * arrive as intent extras. onCreate fills the views from those extras, the application's last
 * location and the PREF_DATA preferences, and starts BleDeviceCheckTask when the address matches
 * the service's current device. onClick routes each tappable view to one action: finish with a
 * result, clear the stored settings and drop the device through the shared BluetoothLeService,
 * rename the sensor in the cloud on background threads, or request location updates. The two
 * switches write their state straight to preferences. A location request is bounded by a 5-second
 * timeout Runnable, which onDestroy cancels.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.air.quality.sensor.client.shared.core.BleDeviceCheckTask;
import app.air.quality.sensor.client.shared.core.data.ActivityLogger;
import app.air.quality.sensor.client.shared.core.data.BleDevice;
import app.air.quality.sensor.client.shared.core.data.FavoriteStore;
import app.air.quality.sensor.client.shared.core.data.SensorValue;
import c.j.a.b.e.t.g_2;

import com.esri.arcgis.android.idt.EPA.HL.Bluetooth.BluetoothLeService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Acts as its own LocationListener and as the click listener for the five clickable views wired in
 * onCreate.
 */
public class BleSettingActivity extends Activity implements LocationListener,
        View.OnClickListener {

    /**
     * Taken from the static BluetoothLeService.instance in onCreate and used at once for
     * getCurrentDevice, so that instance has to exist before this activity starts.
     */
    public BluetoothLeService bluetoothService = null;
    public HLApplication application = null;
    public FavoriteStore dbHelper = null;
    public ActivityLogger cloudApi = null;

    public TextView backButton = null;
    public TextView doneButton = null;
    public TextView titleView = null;
    public TextView sensorIdView = null;
    public TextView sensorTypeView = null;
    public TextView sensorNameView = null;
    public TextView longitudeView = null;
    public TextView latitudeView = null;
    public LinearLayout deleteButtonLayout = null;
    public LinearLayout sensorNameLayout = null;
    public LinearLayout gpsLayout = null;

    public Switch wifiUploadSwitch = null;
    public Switch mobileUploadSwitch = null;

    public LocationManager locationManager = null;
    /**
     * Cleared by startLocationUpdates and read by timeoutstop to decide whether to fall back to
     * the providers' last known locations.
     */
    public boolean locationFound = false;
    /**
     * Seeded from the application's last location in onCreate and read only there, to fill the two
     * coordinate views.
     */
    public Location location = null;

    public String deviceName = null;
    public String deviceAddress = null;
    /**
     * From the isBonded extra, false when absent; it decides whether the delete row is visible.
     */
    public boolean bonded = false;


    /**
     * Created while the activity is constructed, so it posts to the main thread; it schedules only
     * timeoutstop.
     */
    public Handler mHandler = new Handler();
    // Runs when the location request times out and checks the last known location
    public Runnable timeoutstop = new Runnable() {
        @Override
        public void run() {
            // Removing itself first clears any extra copies posted by repeated GPS taps, so a run
            // that ends in startLocationUpdates leaves exactly one pending copy, the one that call
            // posts.
            mHandler.removeCallbacks(timeoutstop);
            // Fallback order: stop live updates, try the GPS provider's cached fix, then the
            // network provider's; if both are null, a fresh request starts and re-posts this
            // Runnable for another 5 seconds.
            if (!locationFound) {
                locationManager.removeUpdates(BleSettingActivity.this);
                Location loc = null;
                loc = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc == null) {
                    loc = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    if (loc == null) {
                        startLocationUpdates();
                    }
                }
                if (loc != null) {
                    // A cached fix found here is passed to onLocationChanged the same way a live
                    // fix would be.
                    onLocationChanged(loc);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blesetting);

        application = (HLApplication) getApplication();
        bluetoothService = BluetoothLeService.instance;
        dbHelper = application.dbHelper;
        // The rename flow later uses this logger's baseUrl and getDeviceSetting.
        cloudApi = new ActivityLogger(this);

        backButton = (TextView) findViewById(R.id.BackBT);
        doneButton = (TextView) findViewById(R.id.DoneBT);
        titleView = (TextView) findViewById(R.id.BleSensorTitleId);
        sensorIdView = (TextView) findViewById(R.id.BleSensorID);
        sensorTypeView = (TextView) findViewById(R.id.BleSensorType);
        sensorNameView = (TextView) findViewById(R.id.BleSensorName);
        longitudeView = (TextView) findViewById(R.id.BleSensorLng);
        latitudeView = (TextView) findViewById(R.id.BleSensorLat);
        deleteButtonLayout = (LinearLayout) findViewById(R.id.DeleteSensorBT);
        sensorNameLayout = (LinearLayout) findViewById(R.id.BleSensorNameLayout);
        gpsLayout = (LinearLayout) findViewById(R.id.GPSLayout);

        wifiUploadSwitch = (Switch) findViewById(R.id.WifiUpload_Switch);
        mobileUploadSwitch = (Switch) findViewById(R.id.MobileUpload_Switch);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        deleteButtonLayout.setOnClickListener(this);
        sensorNameLayout.setOnClickListener(this);
        gpsLayout.setOnClickListener(this);
        wifiUploadSwitch.setOnCheckedChangeListener(wifiCheckListener);
        mobileUploadSwitch.setOnCheckedChangeListener(mobileCheckListener);

        Intent intent = getIntent();
        // Missing extras leave deviceName and deviceAddress null and bonded false.
        try {
            deviceName = intent.getStringExtra("DeviceName");
            deviceAddress = intent.getStringExtra("DeviceAddress");
            bonded = intent.getBooleanExtra("isBonded", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        location = application.getLastLocation();

        application.setPageCode("J2");

        titleView.setText(deviceName);
        sensorIdView.setText(deviceAddress);
        // The type view repeats the device name; no separate type value is read.
        sensorTypeView.setText(deviceName);

        BleDevice hlDev = bluetoothService.getCurrentDevice();

        // sysId starts empty, so a missing current device never matches; for example address AA:BB
        // matches a current systemId of aa:bb because the comparison ignores case.
        String sysId = "";
        if (hlDev != null)
            sysId = hlDev.systemId;
        if (deviceAddress != null && deviceAddress.equalsIgnoreCase(sysId)) {
            // The check runs off the main thread and receives this activity as its only input.
            Thread thread = new Thread(new BleDeviceCheckTask(this));
            thread.start();
        }

        if (location != null) {
            // Coordinates are shown as plain double text, e.g. 121.5 and 25.03, or as -- when the
            // application has no last location.
            longitudeView.setText(location.getLongitude() + "");
            latitudeView.setText(location.getLatitude() + "");
        } else {
            longitudeView.setText("--");
            latitudeView.setText("--");
        }

        if (bonded) {
            deleteButtonLayout.setVisibility(View.VISIBLE);
        } else {
            deleteButtonLayout.setVisibility(View.GONE);
        }

        // Mode 0 is MODE_PRIVATE; PREF_DATA is the one file that every preference read and write
        // in this activity uses.
        SharedPreferences pref = getSharedPreferences("PREF_DATA", 0);
        boolean isUploadToWifi = pref.getBoolean("BLESETTING_WIFI", false);
        boolean isUploadToMobile = pref.getBoolean("BLESETTING_MOBILE", false);

        // The listeners are already attached, so a stored true flips the switch and fires its
        // listener, which writes the same value back.
        wifiUploadSwitch.setChecked(isUploadToWifi);
        mobileUploadSwitch.setChecked(isUploadToMobile);

        // The stored name is shown only for the device the service currently holds; any other
        // device shows the fixed fallback text.
        if (hlDev != null && hlDev.systemId.equalsIgnoreCase(deviceAddress)) {
            sensorNameView.setText(pref.getString("BLESETTING_NAME", "(尚無法取得設備名稱)"));
        } else {
            sensorNameView.setText("(尚無法取得設備名稱)");
        }

    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            // Cancel returns no data intent.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == doneButton) {
            // When g_2.c(this) returns false, a warning dialog appears first and only its OK
            // button goes on to save and finish; Cancel keeps the activity open.
            if (!g_2.c(this)) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(BleSettingActivity.this);
                dlg.setTitle(this.getString(R.string.app_name));
                dlg.setMessage("目前無法取得GPS位置。\n如無開啟GPS，資料將不會記錄與上傳至雲端平台。");
                dlg.setPositiveButton(this.getString(R.string.OKText),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                SharedPreferences pref = getSharedPreferences(
                                        "PREF_DATA", 0);

                                String sensorName = pref.getString("BLESETTING_NAME",
                                        "");

                                // An empty stored name becomes SensorTag before finishing, on this
                                // path and on the one below, so BLESETTING_NAME is non-empty
                                // whenever the activity returns RESULT_OK.
                                if (sensorName.equalsIgnoreCase("")) {
                                    sensorName ="SensorTag";
                                    SharedPreferences.Editor editor = pref.edit();

                                    editor.putString("BLESETTING_NAME", sensorName);
                                    editor.commit();
                                }

                                Intent intent = new Intent();

                                // The result carries back the same name and address extras the
                                // activity was started with.
                                intent.putExtra("DeviceName", deviceName);
                                intent.putExtra("DeviceAddress", deviceAddress);

                                setResult(Activity.RESULT_OK, intent);

                                finish();
                            }
                        });
                dlg.setNegativeButton(this.getString(R.string.CancelText), null);
                dlg.create().show();
            } else {
                SharedPreferences pref = getSharedPreferences("PREF_DATA", 0);
                String sensorName = pref.getString("BLESETTING_NAME", "");
                if (sensorName.equalsIgnoreCase("")) {
                    sensorName ="SensorTag";
                    SharedPreferences.Editor editor = pref.edit();

                    editor.putString("BLESETTING_NAME", sensorName);

                    editor.commit();
                }

                // Installs an empty ResponseCallback in place of whatever handler the service
                // held; only the path without the warning dialog does this.
                bluetoothService.callback = new BluetoothLeService.ResponseCallback() {
                };


                Intent intent = new Intent();
                intent.putExtra("DeviceName", deviceName);
                intent.putExtra("DeviceAddress", deviceAddress);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (v == deleteButtonLayout) {
            // Both buttons drop the device and finish with result code 217. The positive button
            // keeps the sensor table and removes BLE_EXTRA_DEVICE, while the negative button also
            // deletes every row of bleSensorTable and removes BLE_SYSTEM_ID.
            AlertDialog.Builder dlg = new AlertDialog.Builder(BleSettingActivity.this);
            dlg.setTitle(this.getString(R.string.app_name));
            dlg.setMessage("是否要清除保留的歷史資料?");
            dlg.setPositiveButton(this.getString(R.string.KeepText),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences pref = getSharedPreferences("PREF_DATA", 0);
                            pref.edit().remove("BLESETTING_WIFI").remove("BLESETTING_MOBILE").remove("BLESETTING_NAME").remove("BLE_EXTRA_DEVICE").commit();

                            // The guid is cleared and manualDisconnect is set before disconnect,
                            // so both are already in place when the disconnect happens; then the
                            // GATT is closed and the current device is dropped.
                            bluetoothService.setDeviceGuid(null);

                            bluetoothService.manualDisconnect = true;

                            bluetoothService.disconnect(deviceAddress);

                            bluetoothService.close();

                            bluetoothService.setCurrentDevice((BleDevice) null);

                            setResult(217);
                            finish();
                        }
                    });

            dlg.setNegativeButton(this.getString(R.string.DeleteText),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // A null selection and null arguments delete all rows; a failure
                                // is only logged and the clean-up below still runs.
                                dbHelper.delete(dbHelper.bleSensorTable, (String) null, (String[]) null);
                                // This closes the helper shared through the application, not one
                                // owned by this activity.
                                dbHelper.close();
                            } catch (Exception e) {
                                Log.e("HLSQLHelper", "deleteALLBleSensor msg = " + e.getMessage());
                            }

                            SharedPreferences pref = getSharedPreferences("PREF_DATA", 0);
                            pref.edit().remove("BLESETTING_WIFI").remove("BLESETTING_MOBILE").remove("BLESETTING_NAME").remove("BLE_SYSTEM_ID").commit();

                            bluetoothService.setDeviceGuid(null);

                            bluetoothService.manualDisconnect = true;

                            bluetoothService.disconnect(deviceAddress);

                            bluetoothService.close();

                            bluetoothService.setCurrentDevice((BleDevice) null);

                            setResult(217);
                            finish();
                        }
                    });
            dlg.show();
        } else if (v == sensorNameLayout) {

            // Connection state comes from the system's list of connected GATT devices, not from
            // the service: an address found in that list counts as connected, anything else as
            // disconnected.
            List<BluetoothDevice> devices = BluetoothLeService.instance.bluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
            int state = BluetoothGatt.STATE_DISCONNECTED;
            String address = deviceAddress;
            for (BluetoothDevice device : devices) {
                if (address.equals(device.getAddress())) {
                    state = BluetoothGatt.STATE_CONNECTED;
                    break;
                }
            }
            switch (state) {
                case BluetoothGatt.STATE_CONNECTED:
                    Log.e("TAG", "BluetoothGatt.STATE_CONNECTED");

                    // Renaming needs a network; without one an info dialog is shown and nothing
                    // changes.
                    boolean isConnect = HLApplication.isNetworkAvailable(BleSettingActivity.this);
                    if (!isConnect) {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(BleSettingActivity.this);
                        dlg.setTitle(this.getString(R.string.app_name));
                        dlg.setMessage("您沒有開啟網路，無法修改感測器資料。");
                        dlg.setPositiveButton(this.getString(R.string.OKText), null);
                        dlg.create().show();
                        return;
                    }

                    final EditText nameInput = new EditText(BleSettingActivity.this);
                    AlertDialog.Builder dlg = new AlertDialog.Builder(BleSettingActivity.this);
                    dlg.setTitle("輸入名稱");
                    dlg.setView(nameInput);
                    dlg.setPositiveButton(this.getString(R.string.OKText),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String deviceName = nameInput.getEditableText().toString();
                                    // An empty entry falls back to the fixed name senserTag.
                                    if (deviceName.equalsIgnoreCase("")) {
                                        deviceName = "senserTag";
                                    }

                                    // The views change at once and are restored if the cloud
                                    // update below fails.
                                    final String oldName = sensorNameView.getText().toString();
                                    final String oldTitle = titleView.getText().toString();
                                    sensorNameView.setText(deviceName);
                                    titleView.setText(deviceName);

                                    // Copied to a final local so that the nested thread can
                                    // capture it.
                                    final String newName = deviceName;
                                    Thread thread = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Runs on a background thread because getDeviceSetting
                                            // is called here. A null guid or a null setting leads
                                            // to an error dialog built through runOnUiThread,
                                            // since dialogs must be created on the main thread.
                                            String guid = bluetoothService.getDeviceGuid();

                                            if (guid != null) {
                                                final SensorValue devSet = cloudApi
                                                        .getDeviceSetting(guid);
                                                if (devSet != null) {
                                                    // The PUT runs on its own thread. Errors are printed
                                                    // and the previous name is shown again; the user gets
                                                    // no success or failure message.
                                                    Thread thread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            HttpResponse httpResponse = null;
                                                            HttpEntity entity = null;
                                                            boolean ok = false;
                                                            // The URL is formed by replacing the placeholder,
                                                            // e.g. baseUrl B and deviceId 42 give B/device/42.
                                                            String strUrl = cloudApi.baseUrl
                                                                    + "/device/{deviceId}";
                                                            strUrl = strUrl
                                                                    .replace("{deviceId}",
                                                                            devSet.deviceId);
                                                            // The fetched setting is changed in place and sent
                                                            // back whole, so its other fields go out exactly as
                                                            // they were read.
                                                            devSet.name = newName;
                                                            try {
                                                                HttpClient client = new DefaultHttpClient();
                                                                HttpPut method = new HttpPut(
                                                                        strUrl);
                                                                method.addHeader("CK",
                                                                        "YOUR_CK_KEY");
                                                                String newJson = devSet
                                                                        .toJson();
                                                                HttpEntity he = new StringEntity(newJson, "UTF-8");
                                                                method.setEntity(he);
                                                                httpResponse = client.execute(method);
                                                                entity = httpResponse.getEntity();
                                                                // The body is read and discarded, which consumes the
                                                                // entity; only the status code decides the outcome.
                                                                EntityUtils.toString(entity);
                                                                int code = httpResponse.getStatusLine().getStatusCode();
                                                                // Any 2xx counts as success, e.g. 204; a 404 or any
                                                                // exception leaves ok false.
                                                                ok = code >= 200 && code < 300;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Puts back the texts captured before the change, on
                                                            // the main thread.
                                                            if (!ok) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        sensorNameView.setText(oldName);
                                                                        titleView.setText(oldTitle);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                    thread.start();
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AlertDialog.Builder dlg = new AlertDialog.Builder(BleSettingActivity.this);
                                                            dlg.setTitle(getString(R.string.app_name));
                                                            dlg.setMessage("裝置驗證失敗。");
                                                            dlg.setPositiveButton(getString(R.string.OKText), null);
                                                            dlg.create().show();
                                                        }
                                                    });
                                                }
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AlertDialog.Builder dlg = new AlertDialog.Builder(BleSettingActivity.this);
                                                        dlg.setTitle(getString(R.string.app_name));
                                                        dlg.setMessage("無保存的藍牙裝置資料。");
                                                        dlg.setPositiveButton(getString(R.string.OKText), null);
                                                        dlg.create().show();
                                                    }
                                                });
                                            }

                                        }

                                    });
                                    thread.start();
                                }
                            });
                    dlg.setNegativeButton(this.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dlg.show();
                    break;
                case BluetoothGatt.STATE_CONNECTING:
                case BluetoothGatt.STATE_DISCONNECTING:
                    Log.e("TAG", "Device busy (connecting/disconnecting)");
                    return;
                case BluetoothGatt.STATE_DISCONNECTED:
                    Log.e("TAG", "BluetoothGatt.STATE_DISCONNECTED");
                    return;
            }
        } else if (v == gpsLayout) {
            startLocationUpdates();
        }
    }

    /**
     * Requests updates from each enabled provider with zero minimum time and distance, then arms
     * the 5000 ms timeout; with neither provider enabled, only the timeout runs.
     */
    public final void startLocationUpdates() {
        locationFound = false;
        // This is the only place the field is set, so timeoutstop and onDestroy see the manager
        // only after a first request, and onDestroy checks it for null.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        // Each call posts another copy; the removeCallbacks at the start of timeoutstop drops any
        // others still pending.
        mHandler.postDelayed(timeoutstop, 5000);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Each toggle is committed at once to BLESETTING_WIFI, the key onCreate reads to set the
     * switch.
     */
    public CompoundButton.OnCheckedChangeListener wifiCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            SharedPreferences pref = getSharedPreferences("PREF_DATA", 0);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("BLESETTING_WIFI", isChecked);
            editor.commit();
        }
    };

    /**
     * Same as the Wi-Fi listener, but for the BLESETTING_MOBILE key.
     */
    public CompoundButton.OnCheckedChangeListener mobileCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            SharedPreferences pref = getSharedPreferences("PREF_DATA", 0);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("BLESETTING_MOBILE", isChecked);
            editor.commit();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        if (application != null) {
            // Hides any progress dialog the application shows once the activity leaves the screen.
            application.dismissProgress();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending timeout and live updates so that no location callback reaches a
        // destroyed activity.
        mHandler.removeCallbacks(timeoutstop);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }


}
