/*
 * Shows live and stored readings from one Bluetooth LE sensor and keeps the phone connected to it.
 * onCreate runs initViews (chart and widget setup), initData (service handle, profile list,
 * progress dialog), then connectToSensor, which registers stateReceiver and either connects or, if
 * the device is already connected, starts service discovery after a one-second delay.
 * dataReceiver, registered in onResume, turns the discovered services into a MotionProfile and
 * sends each notification both to that profile and to the real-time chart. The history tab
 * rebuilds its chart from the SQLite rows for the device, and the remaining buttons share a
 * screenshot, offer to upload stored rows, or show the phone position on a map popup.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.Bluetooth.BluetoothLeService;
import com.esri.arcgis.android.idt.EPA.HL.profiles.MotionProfile;
import com.esri.arcgis.android.idt.EPA.HL.profiles.SensorProfile;
import com.esri.arcgis.android.idt.EPA.HL.util.ActivityLogger;
import com.esri.arcgis.android.idt.EPA.HL.util.BleDevice;
import com.esri.arcgis.android.idt.EPA.HL.util.FavoriteStore;
import com.esri.arcgis.android.idt.EPA.HL.util.HistoryRecord;
import com.esri.arcgis.android.idt.EPA.HL.util.LocationMarkerTask;
import com.esri.arcgis.android.idt.EPA.HL.util.MapHelper;
import com.esri.arcgis.android.idt.EPA.HL.util.SensorValue;
import com.esri.arcgis.android.idt.EPA.HL.util.UploadRecord;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

/**
 * Handles clicks for every button on the screen. The ViewPager page callbacks are left empty. Its
 * fields are public and are read and written from the two receivers, from background threads and
 * from UI-thread runnables.
 */
public class BleSensorMonitorActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    // BLE ---------------------
    public BluetoothLeService bleService;
    /**
     * Set in connectToSensor from the service's BluetoothManager. stateReceiver treats a null
     * adapter as state 0, which matches neither of its switch cases.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    // Temp BLE 物件
    public BluetoothGatt gatt = null;
    /**
     * Recreated in connectToSensor and cleared whenever discoverServices() returns true.
     * dataReceiver builds its own service list from bleService.getGattServices() and does not read
     * this one.
     */
    public List<BluetoothGattService> gattServices = null;   // 記錄Device支援的Service

    /**
     * Ensures onResume registers dataReceiver only once and onDestroy unregisters it only if it
     * was registered. Calling unregisterReceiver on a receiver that is not registered throws.
     */
    public boolean receiverRegistered = false;
    /**
     * initViews sets this to true after plotting its seed point. The first motion notification
     * then clears the real-time lists, restarts dataIndex at 0 and sets it back to false, so the
     * seed point disappears once live data arrives.
     */
    public boolean resetChartData = false;
    /**
     * Set to false the first time the real-time tab is selected. onCreate selects that tab itself,
     * so the pending-upload prompt is offered at most once for each instance of the activity.
     */
    public boolean firstResume = true;

    /**
     * First built from the launching intent's extras, then replaced in connectToSensor by the
     * service's own device info while connectionState is -1. The upload, history and disconnect
     * paths use its address.
     */
    public BleDevice deviceInfo = null;
    /**
     * initData replaces this list, the discovery thread fills it only through UI-thread runnables,
     * and onResume and dataReceiver iterate it. onDestroy sets it to null after both receivers are
     * unregistered.
     */
    public List<SensorProfile> sensorProfiles = new ArrayList<SensorProfile>();
    // -1：尚未建立連線
    public int connectionState = -1;

    // Firmware
    public String fwRevision;

    // UI ---------------------

    public ImageView backgroundImage;					// 背景圖片
    /**
     * Handed to each MotionProfile when it is built. Its text size is also the base for the chart
     * axis and line sizes: 30% for axis labels and 20% for the line, so a 60 px size gives 18 and
     * 12.
     */
    public TextView temperatureText;					// 溫度數值的TextView
    public TextView pm25Text;						// PM25數值的TextView
    public TextView humidityText;						// 濕度數值的TextView

    public TextView sensorNameText;
    public TextView lastUpdateText;

    public TextView realTimeStatsButton;
    public TextView historyStatsButton;
    public ImageView backButton;						// 後退按鈕
    public ImageView shareButton;						// 分享按鈕

    public ImageView sensorFindButton;					// 尋找感測器按鈕

    public Bitmap cachedBitmap;
    /**
     * realTimeData and realTimeLabels are parallel lists. The entry at x index n is labelled by
     * the string at position n, so both must grow together.
     */
    public ArrayList<Entry> realTimeData;
    public ArrayList<String> realTimeLabels;
    public LineChart realTimeChart;
    public ArrayList<Entry> historyData;
    public ArrayList<String> historyLabels;
    public LineChart historyChart;
    /**
     * Holds the x index for the next real-time entry. The notification path post-increments it,
     * and it is reset to 0 together with the real-time lists.
     */
    public int dataIndex = 0;								// 紀錄現在資料的順序

    // Sqlite ---------------------
    public FavoriteStore dbHelper;
    public HLApplication application;
    public ActivityLogger uploader;

    /**
     * The root of the window's decor view. The share button captures its drawing cache as the
     * screenshot.
     */
    public View rootView;

    // 接收GATT服務、資料通知與讀寫結果的廣播
    public final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        // Holds the latest list from bleService.getGattServices(). The background configuration
        // thread reads it after onReceive has returned, so a later discovery broadcast can replace
        // it while that thread is still running.
        List<BluetoothGattService> services;
        // Collects the characteristics of every service from every discovery broadcast and is
        // never cleared here. The notify, read and write branches look up an incoming UUID string
        // in this list and stop at the first match.
        List<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // If the intent carries no status extra, the default is GATT_SUCCESS, so the failure
            // checks below treat a missing status as success.
            int mStatus = intent.getIntExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_STATUS",
                    BluetoothGatt.GATT_SUCCESS);
            // ----------------------FW Revision
            // 接收到韌體修訂號時記錄下來
            if ("com.example.ti.ble.btsig.ACTION_FW_REV_UPDATED".equals(action)) {
                // Replaces the "1.5" default that initData sets. This value then stays until the
                // next revision broadcast.
                fwRevision = intent.getStringExtra("com.example.ti.ble.btsig.EXTRA_FW_REV_STRING");
                Log.d("DeviceActivity", "Got FW revision : " + fwRevision + " from DeviceInformationServiceProfile");
                for (SensorProfile sp : sensorProfiles) {
                }
            }

            // -------施行服務-------
            if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // A failed discovery shows a toast and returns early, which also skips the "Failed
                // UUID" log at the end of onReceive.
                if (mStatus != BluetoothGatt.GATT_SUCCESS) {
                    Toast.makeText(getApplication(), "Service discovery failed",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // 下面是示例存儲gatt服務來測試它們
                services = bleService.getGattServices();
                // Flattens every service's characteristics into the receiver-wide list that is
                // used for UUID lookup. Services with no characteristics add nothing.
                if (services.size() > 0)
                    for (int ii = 0; ii < services.size(); ii++) {
                        List<BluetoothGattCharacteristic> chars = services.get(ii)
                                .getCharacteristics();
                        if (chars.size() > 0) {
                            for (int jj = 0; jj < chars.size(); jj++)
                                characteristics.add(chars.get(jj));
                        }
                    }
                Log.d("DeviceActivity", "Total characteristics " + characteristics.size());

                // Profile setup runs on its own thread. Anything that touches views or
                // sensorProfiles is posted back with runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        // Sums the characteristic counts of all services. A total of zero means
                        // the device listed services but none of them exposed a characteristic,
                        // and the user gets the retry-or-disconnect dialog.
                        int counter = 0;

                        for (BluetoothGattService service : services) {
                            counter += service.getCharacteristics().size();
                        }

                        // 沒任何特徵值(硬體)回傳
                        if (counter == 0) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("Error !");
                                    builder.setMessage(services.size() + " Services found, but no characteristics found, device will be disconnected !");
                                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retry refreshes the GATT cache through the service
                                            // and then runs discovery again on the gatt field.
                                            // That field is set by the delayed thread in
                                            // stateReceiver or connectToSensor, about one second
                                            // after connecting.
                                            bleService.refreshGatt(gatt);

                                            if (gatt.discoverServices() == true) {
                                                gattServices.clear();
                                            }
                                        }
                                    });

                                    builder.setNegativeButton("Disconnect", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Disconnecting by address should lead to the
                                            // ACTION_GATT_DISCONNECTED branch of stateReceiver,
                                            // which finishes the activity.
                                            bleService.disconnect(deviceInfo.address);
                                        }
                                    });
                                    AlertDialog dg = builder.create();
                                    dg.show();
                                }
                            });
                            return;
                        }

                        // notEnabledProfiles counts the profiles enabled so far, and
                        // MaxServiceListenTo caps that count: 7 normally and 4 on API level 18 or
                        // lower. Only motion services call enable(), so the cap only matters once
                        // more motion services than the cap have been found.
                        int notEnabledProfiles = 0;
                        int MaxServiceListenTo = 7;
                        if (Build.VERSION.SDK_INT <= 18) {
                            MaxServiceListenTo = 4;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "Android version 4.3 detected, max 4 notifications enabled", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        for (int i = 0; i < services.size(); i++) {
                            BluetoothGattService service = services.get(i);

                            // A service with no characteristics ends the whole thread, not just
                            // this loop pass. Services after it are not configured, and the final
                            // configure() post is never made.
                            if (service.getCharacteristics().size() == 0) {
                                Log.d("DeviceActivity", "No characteristics found for this service !!!");
                                return;
                            }

                            Log.d("DeviceActivity", "Configuring service with uuid : " + service.getUuid().toString());

                            if (MotionProfile.isMotionService(service)) {
                                // The list is cleared for each motion service found. Only the last
                                // one keeps a profile, and the list is rewritten on the UI thread.
                                final MotionProfile mp = new MotionProfile(context, deviceInfo, service, bleService, temperatureText, humidityText, pm25Text);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        sensorProfiles.clear();
                                        sensorProfiles.add(mp);
                                    }
                                });
                                if (notEnabledProfiles < MaxServiceListenTo) {
                                    mp.enable();
                                    notEnabledProfiles++;
                                }
                                Log.d("DeviceActivity", "Found Motion !");
                            }

                            // The service UUID is compared as a lowercase string, but a match
                            // takes no action.
                            if (service.getUuid().toString().compareTo("f000ccc0-0451-4000-b000-000000000000") == 0) {

                            }
                        }
                        // configure() touches views and the GATT queue, so it is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                for (SensorProfile sensorProfile : sensorProfiles) {
                                    sensorProfile.configure();
                                }
                            }
                        });
                    }
                }).start();
            }
            else if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_DATA_NOTIFY".equals(action)) { // Notification
                // data recieved
                // 在此解析廣播數據，並更新UI
                application.onSensorDataReceived();
                android.util.Log.e("TAG", "BleActivity's --- ACTION_DATA_NOTIFY");

                // This single receive-time Date is used both for the last-update text and for the
                // chart label of this sample, so the two always agree.
                Date lastUpdateDate = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String lastUpdateDateString = dateFormatter.format(lastUpdateDate);
                lastUpdateText.setText(lastUpdateDateString);


                // 解析Extra與資料
                byte[] value;
                boolean hasValue = false;
                // The assignment inside the condition records whether the data extra was present.
                // Without it, the else branch below never runs and the chart is not updated.
                if (hasValue = intent.hasExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_DATA")) {
                    value = intent.getByteArrayExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_DATA");
                }
                String uuidStr = null;
                if (intent.hasExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_UUID")) {
                    uuidStr = intent.getStringExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_UUID");
                }
                BluetoothGattCharacteristic currentChar = null;

                if ((characteristics != null)
                        && (sensorProfiles != null)
                        && (uuidStr != null)) {

                    if (hasValue == false) {
                    }
                    // 解析資料出來
                    else {

                        // Finds the characteristic whose UUID string matches the intent. Each
                        // profile whose dataCharacteristic equals that object gets the change
                        // first, and only then does a MotionProfile's sample go to the chart.
                        for (int ii = 0; ii < characteristics.size(); ii++) {
                            currentChar = characteristics.get(ii);
                            if (currentChar.getUuid().toString().equals(uuidStr)) {
                                for (int k = 0; k < sensorProfiles.size(); k++) {

                                    SensorProfile sensorProfile = sensorProfiles.get(k);
                                    boolean handled = (sensorProfile.dataCharacteristic != null) && (currentChar.equals(sensorProfile.dataCharacteristic));

                                    if (handled) {
                                        sensorProfile.onCharacteristicChanged(currentChar);
                                        if (sensorProfile instanceof MotionProfile) {
                                            // The plotted value comes from the characteristic's
                                            // stored bytes, not from the intent's EXTRA_DATA.
                                            byte[] val = currentChar.getValue();
                                            int packetLength = val.length;

                                            int mag_unit;
                                            // Packets longer than 3 bytes plot bytes 4 and 5 as an
                                            // unsigned big-endian 16-bit value: 0x01 and 0x2C give
                                            // 256 + 44 = 300. Packets of 3 bytes or fewer plot
                                            // byte 2 as a signed byte, so 0xFF gives -1.
                                            if (packetLength > 3) {
                                                mag_unit = ((val[4] & 0xFF) << 8)
                                                        + (val[5] & 0xFF);
                                            } else {
                                                mag_unit = val[2];
                                            }

                                            // The first live sample removes the seed point placed
                                            // by initViews, so real data starts at x index 0.
                                            if (resetChartData) {
                                                realTimeData.clear();
                                                realTimeLabels.clear();
                                                dataIndex = 0;
                                                resetChartData = false;
                                            }
                                            // An Entry takes the y value and then the x index. The
                                            // post-increment makes the next sample use the
                                            // following x index.
                                            realTimeData.add(new Entry(mag_unit, dataIndex++));

                                            SimpleDateFormat dateFormat = null;
                                            // Both branches build the same HH:mm:ss format, so
                                            // every sample gets a time label.
                                            if ((dataIndex % 10) == 0) {
                                                dateFormat = new SimpleDateFormat("HH:mm:ss");
                                            } else {
                                                dateFormat = new SimpleDateFormat("HH:mm:ss");
                                            }

                                            String mDate = dateFormat.format(lastUpdateDate);
                                            realTimeLabels.add(mDate);

                                            // Redraws on the UI thread with at most ten x
                                            // positions visible, so the view shows roughly the
                                            // latest ten samples.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    realTimeChart.setVisibleXRange(10f);
                                                    realTimeChart.h();
                                                    realTimeChart.invalidate();
                                                }
                                            });
                                        }
                                    }
                                }
                                // Only the first characteristic with a matching UUID is
                                // dispatched. Later entries with the same UUID string are ignored.
                                break;
                            }
                        }
                    }
                }
            } else if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_DATA_WRITE".equals(action)) {
                // Data written
                byte[] value = intent
                        .getByteArrayExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_DATA");
                // A write result goes to onCharacteristicWrite only on profiles that are not yet
                // enabled. Enabled profiles ignore it.
                String uuidStr = intent
                        .getStringExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_UUID");
                if ((characteristics != null) && (sensorProfiles != null)) {
                    for (int ii = 0; ii < characteristics.size(); ii++) {
                        final BluetoothGattCharacteristic entry = characteristics
                                .get(ii);
                        if (entry.getUuid().toString().equals(uuidStr)) {
                            for (int jj = 0; jj < sensorProfiles.size(); jj++) {
                                if (!sensorProfiles.get(jj).enabled) {
                                    sensorProfiles.get(jj).onCharacteristicWrite(entry);
                                }
                            }
                            break;
                        }
                    }
                }
            } else if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_DATA_READ".equals(action)) {
                // Data read
                byte[] value = intent
                        .getByteArrayExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_DATA");
                // Read results follow the same rule as writes: only profiles that are not yet
                // enabled get onCharacteristicRead for the first matching characteristic.
                String uuidStr = intent
                        .getStringExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_UUID");
                if ((characteristics != null) && (sensorProfiles != null)) {
                    for (int ii = 0; ii < characteristics.size(); ii++) {
                        final BluetoothGattCharacteristic entry = characteristics
                                .get(ii);
                        if (entry.getUuid().toString().equals(uuidStr)) {
                            for (int jj = 0; jj < sensorProfiles.size(); jj++) {
                                if (sensorProfiles.get(jj).enabled == false) {
                                    sensorProfiles.get(jj).onCharacteristicRead(entry);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // 有異常時，顯示失敗的UUID
            if (mStatus != BluetoothGatt.GATT_SUCCESS) {
                try {
                    Log.d("DeviceActivity",
                            "Failed UUID was "
                                    + intent.getStringExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_UUID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Registered in connectToSensor and unregistered unconditionally in onDestroy. It reacts to
     * adapter on/off changes and to GATT connect and disconnect broadcasts.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // 如果藍牙已改變（開啟或關閉）
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Reads the adapter's current state instead of the state extra in the broadcast.
                int state = bluetoothAdapter != null ? bluetoothAdapter.getState()
                        : 0;

                switch (state) {
                    // When Bluetooth comes back on, only connectionState is reset. When it goes
                    // off, the sensor is disconnected and the activity finishes.
                    case BluetoothAdapter.STATE_ON:
                        connectionState = -1;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        bleService.disconnect(deviceInfo.address);
                        closeActivity(BleSensorMonitorActivity.this);
                        break;
                }
            }

            // 藍牙連接狀態
            if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_CONNECTED".equals(action)) {
                // 連接成功
                int mStatus = intent.getIntExtra(
                        "com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_STATUS", 257);
                if (mStatus == BluetoothGatt.GATT_SUCCESS) {
                    android.util.Log.e("TAG", "BluetoothGatt.GATT_SUCCESS");
                    // Starts the shared service if needed, then waits one second before asking the
                    // connected GATT to discover services. dataReceiver handles the discovery
                    // broadcast.
                    BluetoothLeService service = BluetoothLeService.instance;
                    if (!service.started) {
                        service.start();
                    }
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread
                                        .sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            gatt = BluetoothLeService.instance.bluetoothGatt;
                            // This local list is cleared but never used after the thread ends.
                            ArrayList<BluetoothGattService> discovered = new ArrayList<BluetoothGattService>();
                            if (gatt != null) {
                                if (gatt.discoverServices() == true) {
                                    discovered.clear();
                                }
                            }
                        }
                    }).start();
                } else {
                    android.util.Log.e("TAG", "Connect failed. Status: " + mStatus);
                }
            }
            // 斷線
            else if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_DISCONNECTED"
                    .equals(intent.getAction())) {
                // The disconnect status is read but not used. Every disconnect, whatever its
                // status, finishes the activity and closes the service.
                intent.getIntExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_STATUS",
                        257);
                closeActivity(BleSensorMonitorActivity.this);
                connectionState = -1;
                bleService.close();
            }
        }
    };

    // 關閉Activity
    public static void closeActivity(BleSensorMonitorActivity activity) {
        activity.finish();
    }

    /**
     * 初始化藍芽
     */
    public void connectToSensor() {
        // The launching intent must carry EXTRA_DEVICE_NAME, EXTRA_DEVICE_ADDRESS and
        // EXTRA_DEVICE_ISBONDED. The name is dereferenced below.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        bleService = BluetoothLeService.instance;
        bluetoothAdapter = bleService.bluetoothManager
                .getAdapter();

        String deviceName = bundle
                .getString("EXTRA_DEVICE_NAME");
        String deviceAddress = bundle
                .getString("EXTRA_DEVICE_ADDRESS");
        boolean isBonded = bundle
                .getBoolean("EXTRA_DEVICE_ISBONDED");

        deviceInfo = new BleDevice(deviceName, deviceAddress, isBonded);
        gattServices = new ArrayList<BluetoothGattService>();

        // A match on either SensorTag name takes no action.
        if (deviceName.equals("SensorTag2") == true
                || deviceName.equals("CC2650 SensorTag") == true) {
        }

        // intent filter管理Notification
        IntentFilter mFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mFilter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_CONNECTED");
        mFilter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_DISCONNECTED");
        // stateReceiver is registered here, before any connect attempt, so the
        // ACTION_GATT_CONNECTED broadcast from bleService.connect can reach it.
        registerReceiver(stateReceiver, mFilter);

        if (connectionState == -1) {
            deviceInfo = bleService.getDeviceInfo();
            deviceInfo.active = true;
            if (bluetoothAdapter.isEnabled() == true) {
                int gatAttStat = BluetoothProfile.STATE_DISCONNECTED;
                List<BluetoothDevice> connectedDevices = BluetoothLeService.instance.bluetoothManager
                        .getConnectedDevices(BluetoothProfile.GATT);


                // Checks whether the system already lists this address among connected GATT
                // devices, which decides between connecting and discovering directly.
                for (BluetoothDevice entry : connectedDevices) {
                    if (deviceInfo.address.equals(entry.getAddress()) == true) {
                        gatAttStat = BluetoothProfile.STATE_CONNECTED;
                        break;
                    }
                }
                if (gatAttStat == BluetoothProfile.STATE_DISCONNECTED) {
                    android.util.Log.e("TAG", "BluetoothGatt.STATE_DISCONNECTED");
                    // A connect call that returns true ends setup here. Service discovery then
                    // starts from stateReceiver once the connected broadcast arrives.
                    if (bleService.connect(deviceInfo.address) == true) {
                        return;
                    }
                    android.util.Log.e("TAG", "Connect failed");
                } else if (gatAttStat == BluetoothProfile.STATE_CONNECTED) {
                    android.util.Log.e("TAG", "BluetoothGatt.STATE_CONNECTED");
                    // The device is already connected, so no connect call is made. This path
                    // starts the service and runs the same one-second-delayed discovery itself.
                    if (!bleService.started) {
                        bleService.start();
                    }
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            gatt = bleService.bluetoothGatt;
                            gattServices = new ArrayList<BluetoothGattService>();
                            if (gatt != null)
                                if (gatt.discoverServices() == true) {
                                    gattServices.clear();
                                }
                        }
                    }).start();

                } else {
                    android.util.Log.e("TAG", "Device busy (connecting/disconnecting)");
                }
            } else {
                // With Bluetooth off, the user is told that no connection is possible, and no
                // connect attempt is made.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("您沒有開啟藍牙功能，無法與感測器連線。");
                builder.setPositiveButton(getString(R.string.OKText), null);
                AlertDialog d = builder.create();
                d.show();
                return;
            }
        }
    }

    /**
     * 初始化介面
     */
    public final void initViews() {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            rootView = getWindow().getDecorView().getRootView();

            backgroundImage = (ImageView) findViewById(R.id.BackgroundImage);
            backButton = (ImageView) findViewById(R.id.BackBT);
            shareButton = (ImageView) findViewById(R.id.ShareBT);
            sensorFindButton = (ImageView) findViewById(R.id.SensorFindBt);
            sensorFindButton.setOnClickListener(this);

            sensorNameText = (TextView) findViewById(R.id.Sensor_name_tv);

            pm25Text = (TextView) findViewById(R.id.PM25_value_tv);
            temperatureText = (TextView) findViewById(R.id.Temperature_value_tv);
            humidityText = (TextView) findViewById(R.id.Humidity_value_tv);

            lastUpdateText = (TextView) findViewById(R.id.lastUpdateTV);

            realTimeStatsButton = (TextView) findViewById(R.id.RealTime_Statistics);
            historyStatsButton = (TextView) findViewById(R.id.HistoryStatistics);

            TextView temp = (TextView) findViewById(R.id.PM25DataBT);
            // The two PM labels render "2.5" as a small subscript through HTML markup.
            temp.setText(Html.fromHtml("PM<small><sub>2.5</sub></small>"),
                    TextView.BufferType.EDITABLE);

            temp = (TextView) findViewById(R.id.pm25Title);
            temp.setText(Html.fromHtml("PM<small><sub>2.5</sub></small>"),
                    TextView.BufferType.EDITABLE);

            // Shows the saved sensor name, with "SensorTag" as the default. initData runs
            // afterwards and replaces it with the service's device name when that name is
            // non-null.
            SharedPreferences mPreferences = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
            String savedSensorName = mPreferences.getString("BLESETTING_NAME", "SensorTag");

            sensorNameText.setText(savedSensorName);

            realTimeStatsButton.setOnClickListener(this);
            historyStatsButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            ((TextView) findViewById(R.id.OtherSensorTV))
                    .setOnClickListener(this);
            realTimeChart = ((LineChart) findViewById(R.id.ChartView));
            historyChart = ((LineChart) findViewById(R.id.HisChartView));
            realTimeChart.setDrawGridBackground(false);
            realTimeChart.setTouchEnabled(true);
            realTimeChart.setHighlightEnabled(false);
            realTimeChart.setDragEnabled(true);
            realTimeChart.setPinchZoom(true);
            realTimeChart.getAxisRight().a = false;
            realTimeChart.getLegend().a = false;
            realTimeChart.setScaleEnabled(false);
            realTimeChart.setDrawGridBackground(false);
            realTimeChart.setDoubleTapToZoomEnabled(false);
            XAxis xAxis1 = realTimeChart.getXAxis();
            xAxis1.k = false;
            xAxis1.x = XAxis.XAxisPosition.BOTTOM;
            xAxis1.f = Color.WHITE;
            // Axis label size is 30% of pm25Text's text size, so the chart scales with the
            // screen's text size.
            xAxis1.a(0.3f * pm25Text.getTextSize());
            YAxis yAxis1 = realTimeChart.getAxisLeft();
            yAxis1.f = Color.WHITE;
            yAxis1.a(0.3f * pm25Text.getTextSize());
            realTimeChart.a(2500);

            realTimeData = new ArrayList<Entry>();
            new ArrayList<Entry>();

            // ----- Labels code here
            realTimeLabels = new ArrayList<String>();
            // The loop runs exactly once. It plots a single point with y 255 at x 0 and an empty
            // label, sets dataIndex to 1 and sets resetChartData, so the first live sample clears
            // this seed.
            for (int i = 0; i < 0 + 1; i++) {
                float mValue = 0f;
                if (i == 0) {
                    mValue = 255f;
                }
                realTimeData.add(new Entry(mValue, i));
                realTimeLabels.add("");
                dataIndex = i + 1;
                resetChartData = true;
            }
            LineDataSet set = new LineDataSet(realTimeData, "Data Set");
            // Line settings are derived from pm25Text's text size, like the axes, and drawn in
            // white.
            set.a(0.2f * pm25Text.getTextSize());
            set.d(Color.WHITE);
            set.h = true;
            set.i_2 = Color.WHITE;

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set);

            final LineData chartData = new LineData(realTimeLabels, dataSets);
            // initViews runs on the main thread from onCreate. runOnUiThread therefore executes
            // this at once, and failures inside it are only printed.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        realTimeChart.setData(chartData);
                        realTimeChart.setVisibleXRange(10f);
                        realTimeChart.a(1000);	// 線呈現方式
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            Log.e("BleSensorMonitorActivity", "Err:" + ex.toString() + "\nMessage = " + ex.getMessage());
        }
    }

    /**
     * 初始化資料
     */
    public final void initData() {
        // Starts InitDataRunnable on its own thread, then shows the service's device name when one
        // is known.
        try {
            bleService = BluetoothLeService.instance;
            new Thread(new InitDataRunnable(this)).start();
            if (bleService.getDeviceInfo() != null) {
                String name = bleService.getDeviceInfo().name;
                if (name != null) {
                    sensorNameText.setText(name);
                }
            }

            // 初始化預設偏好設定
            PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

            // Any profiles in the old list are dropped. Discovery repopulates this new list
            // through dataReceiver.
            sensorProfiles = new ArrayList<SensorProfile>();
            application.showProgressDialog(this, getString(R.string.airphto_Data_preparing_Text), true);

            // Default firmware revision, used until an ACTION_FW_REV_UPDATED broadcast supplies
            // the real value.
            fwRevision = new String("1.5");
        } catch (Exception ex) {
            Log.e("BleSensorMonitorActivity", "Err:" + ex.toString() + "\nMessage = " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // 清除圖片
        backgroundImage.setImageBitmap(null);
        unregisterReceiver(stateReceiver);
        if (receiverRegistered) {
            unregisterReceiver(dataReceiver);
            receiverRegistered = false;
        }
        // 未設定保持連線時，排程20秒後執行的計時任務
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.bleService);
        if (!prefs.getBoolean("pref_keepAlive", Boolean.valueOf(true))) {
            BluetoothLeService service = this.bleService;
            service.idleTimer = new Timer();
            BluetoothLeService.IdleTimeoutTask task = service.new IdleTimeoutTask(service);
            service.idleTimer.schedule(task, 20000L);
        }
        sensorProfiles = null;
        // Finishes any activities this one started for result with request codes 0 and 1.
        finishActivity(0);
        finishActivity(1);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 630 is the request code used by shareScreenshot. Only a single-permission result for
        // storage writing resumes the share, using the bitmap saved while permission was pending.
        if (requestCode == 630 && permissions.length == 1 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pendingShareBitmap);
            }
        }
    }

    public Bitmap pendingShareBitmap = null;

    /**
     * 截圖分享
     */
    public void shareScreenshot(Bitmap bmp) {
        // On API 23 and above without storage permission, the bitmap is kept and a permission
        // request is made instead of sharing. The share resumes from onRequestPermissionsResult.
        // Below API 23 the permission is treated as granted.
        boolean permission_guaranteed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permission_guaranteed = true;
            } else {
                pendingShareBitmap = bmp;
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        630);
            }
        } else {
            permission_guaranteed = true;
        }

        if (permission_guaranteed) {
            Uri bmpUri = null;
            // Inserts the screenshot into the MediaStore images and shares the returned content
            // URI together with the app name and a store link.
            bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "title", null));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.esri.arcgis.android.idt.EPA.HL&hl=zh_TW");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.fragment_information_SelectShareWays_Text)));

            // Each completed share also sends an analytics "Share"/"click" event, with the
            // activity's class name as the screen dimension.
            Tracker t = HLApplication.analytics.newTracker(
                    "UA-00000000-0");
            t.set("&cd", this.getClass().getName());
            t.send(
                    new HitBuilders.EventBuilder()
                            .set(
                                    "&ec", "Share")
                            .set("&ea", "click")
                            .set("&el",
                                    getString(R.string.airphto_SharePM25_Share_Text))
                            .build());
        }
    }

    /**
     * Runs after the user confirms the pending-upload prompt. On a background thread it checks the
     * device id, looks up the sensor, sends its records, marks each row as uploaded, then posts
     * the observations. UI feedback goes back through toasts.
     */
    public DialogInterface.OnClickListener uploadClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new Thread(new Runnable() {
                public void run() {
                    // The rows come from selectBleSensorItems for the current device address, and
                    // they are both sent to the server and then marked locally.
                    List<HistoryRecord> historyRecords = application.dbHelper.selectBleSensorItems(deviceInfo.address, true);
                    HLApplication mApplication;
                    FavoriteStore _dbHelper;
                    UploadRecord record = new UploadRecord();
                    record.address = deviceInfo.address;
                    record.identifier = deviceInfo.identifier;
                    record.name = "EPA SensorTag";
                    record.records = historyRecords;
                    // An empty device id skips the upload entirely and shows no toast.
                    if (bleService.getDeviceId().equalsIgnoreCase("") == false) {
                        record.toJson().toString();
                        SensorValue sensor = uploader.findSensor(bleService.getDeviceId());
                        if (sensor != null) {
                            int responseCode = uploader.updateSensor(sensor, record.toJson());
                            // Only HTTP 200 from updateSensor counts as success. Any other code
                            // shows the failure toast and leaves the rows unmarked.
                            if (responseCode == 200) {
                                // 將已上傳的紀錄標記為已上傳
                                for (HistoryRecord h : historyRecords) {
                                    mApplication = application;
                                    _dbHelper = mApplication.dbHelper;
                                    String address = deviceInfo.address;
                                    try {
                                        // Rewrites every column of the matching row with the same
                                        // values and sets isUpload to "true".
                                        String[] columns = {"ObsTime", "PM25", "Humidity", "Temperature", "PM6", "PM10",
                                                "PhoneLng", "PhoneLat", "isUpload"};
                                        String[] values = {h.obsTime, h.pm25, h.humidity, h.temperature, h.pm6, h.pm10,
                                                h.phoneLng, h.phoneLat, "true"};
                                        // 單引號需跳脫，避免組出錯誤的SQL
                                        String where = "BleDeviceId = '" + String.valueOf(address).replace("'", "''")
                                                + "' AND ObsTime = '" + String.valueOf(h.obsTime).replace("'", "''")
                                                + "' AND PhoneLng = '" + String.valueOf(h.phoneLng).replace("'", "''")
                                                + "' AND PhoneLat = '" + String.valueOf(h.phoneLat).replace("'", "''") + "'";
                                        _dbHelper.update(_dbHelper.bleSensorTable, columns, values, where, null);
                                        _dbHelper.close();
                                    } catch (Exception e) {
                                        Log.e("HLSQLHelper", "updateBleSensor msg = " + e.getMessage());
                                    }
                                }
                                //send the record
                                JSONArray observations = record.toObservationArray(application.getUserInfo().userId, sensor.sensorId);
                                application.onDataUploaded();
                                uploader.uploadObservations(observations);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            Toast.makeText(BleSensorMonitorActivity.this, "上傳成功", Toast.LENGTH_LONG).show();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            Toast.makeText(BleSensorMonitorActivity.this, "上傳失敗", Toast.LENGTH_LONG).show();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            // A null sensor lookup means the device id was not recognized, and the
                            // user sees a verification-failure toast.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        Log.e("TAG", "驗證裝置失敗");
                                        Toast.makeText(BleSensorMonitorActivity.this, "驗證裝置失敗", Toast.LENGTH_LONG).show();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    };

    /**
     * 傾聽
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registers dataReceiver once for discovery, notify, read, write and firmware broadcasts,
        // and restarts the service if it was stopped.
        application.setCurrentPage("J1");
        IntentFilter filter;
        if (!receiverRegistered) {
            filter = new IntentFilter();
            filter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_SERVICES_DISCOVERED");
            filter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_DATA_NOTIFY");
            filter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_DATA_WRITE");
            filter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_DATA_READ");
            filter.addAction("com.example.ti.ble.btsig.ACTION_FW_REV_UPDATED");
            registerReceiver(dataReceiver, filter);
            receiverRegistered = true;
        }
        if (bleService != null) {
            if (!bleService.started) {
                bleService.start();
            }
        }

        // On the first resume this list is still empty. On later resumes it enables and configures
        // any profile that discovery created but that has not finished setup.
        for (SensorProfile sensorProfile : sensorProfiles) {
            if (sensorProfile.enabled == false) {
                sensorProfile.enable();
            }
            if (sensorProfile.configured == false) {
                sensorProfile.configure();
            }
        }

        // Cancels an idle-timeout timer scheduled by an earlier onDestroy, so the service is not
        // closed while this screen is open.
        if (bleService.idleTimer != null) {
            bleService.idleTimer.cancel();
        }
    }

    /**
     * 監聽按下按鈕
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == shareButton) {
            // The screenshot is taken from the drawing cache of the whole window root.
            rootView.setDrawingCacheEnabled(true);
            android.graphics.Bitmap bmp = rootView.getDrawingCache();

            android.graphics.Bitmap bitmap = Bitmap.createBitmap(bmp);

            shareScreenshot(bitmap);

        } else if (v == realTimeStatsButton) {
            realTimeStatsButton.setBackgroundResource(R.drawable.pager_bottom_white);
            historyStatsButton.setBackgroundResource(R.drawable.pager_bottom_none);

            realTimeChart.setVisibility(View.VISIBLE);
            historyChart.setVisibility(View.GONE);
            // Runs once per activity instance. If the device has stored rows and the user is
            // logged in, the user is offered an upload handled by uploadClickListener.
            if (firstResume) {
                List<HistoryRecord> historyRecords = application.dbHelper.selectBleSensorItems(deviceInfo.address, true);
                boolean isLogin = HLApplication.isLoggedIn(this);
                boolean isGPSOpen = c.j.a.b.e.t.g_2.c(this);

                BluetoothManager ma = BluetoothLeService.instance.bluetoothManager;
                BluetoothAdapter ada = ma != null ? ma.getAdapter() : null;
                boolean isBlueToothOpen = ada.isEnabled();

                if ((historyRecords.size() > 0) && isLogin) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("感測到與您配對的藍牙裝置有未上傳資料，是否要將資料上傳?");
                    builder.setNegativeButton(
                            getString(R.string.CancelText),
                            null);
                    builder.setPositiveButton("上傳", uploadClickListener);
                    builder.show();
                }
                firstResume = false;
            }
        } else if (v == historyStatsButton) {
            // Each visit to the history tab reconfigures the chart and rebuilds its entries and
            // labels from the database. Unlike the real-time chart, highlighting is enabled here.
            realTimeStatsButton.setBackgroundResource(R.drawable.pager_bottom_none);
            historyStatsButton.setBackgroundResource(R.drawable.pager_bottom_white);
            realTimeChart.setVisibility(View.GONE);
            historyChart.setVisibility(View.VISIBLE);

            historyChart.setDrawGridBackground(false);
            historyChart.setTouchEnabled(true);
            historyChart.setHighlightEnabled(true);
            historyChart.setDragEnabled(true);
            historyChart.setPinchZoom(true);
            historyChart.getAxisRight().a = false;
            historyChart.getLegend().a = false;
            historyChart.setScaleEnabled(false);
            historyChart.setDrawGridBackground(false);
            historyChart.setDoubleTapToZoomEnabled(false);
            XAxis xAxis1 = historyChart.getXAxis();
            xAxis1.k = false;
            xAxis1.x = XAxis.XAxisPosition.BOTTOM;
            xAxis1.f = Color.WHITE;
            xAxis1.a(0.3f * pm25Text.getTextSize());
            YAxis yAxis1 = historyChart.getAxisLeft();
            yAxis1.f = Color.WHITE;
            yAxis1.a(0.3f * pm25Text.getTextSize());
            historyChart.a(2500);

            historyData = new ArrayList<Entry>();
            historyLabels = new ArrayList<String>();

            // 讀取此裝置的歷史資料，依觀測時間由新到舊排序
            FavoriteStore store = dbHelper;
            String address = deviceInfo.address;
            List<HistoryRecord> historyRecords = new ArrayList<HistoryRecord>();
            try {
                String sql = "SELECT * FROM " + store.bleSensorTable;
                Cursor cursor = store.rawQuery((address != null
                        ? sql + " WHERE BleDeviceId = '" + address.replace("'", "''") + "'" : sql)
                        + " order by ObsTime DESC");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String bleDeviceId = c.m.a.a.a_2.a(cursor, "BleDeviceId", "");
                    String obsTime = c.m.a.a.a_2.a(cursor, "ObsTime", "");
                    String pm25 = c.m.a.a.a_2.a(cursor, "PM25", "null");
                    String humidity = c.m.a.a.a_2.a(cursor, "Humidity", "null");
                    String temperature = c.m.a.a.a_2.a(cursor, "Temperature", "null");
                    String pm6 = c.m.a.a.a_2.a(cursor, "PM6", "null");
                    String pm10 = c.m.a.a.a_2.a(cursor, "PM10", "null");
                    String phoneLng = c.m.a.a.a_2.a(cursor, "PhoneLng", "null");
                    String phoneLat = c.m.a.a.a_2.a(cursor, "PhoneLat", "null");
                    String isUpload = c.m.a.a.a_2.a(cursor, "isUpload", "null");
                    HistoryRecord item = new HistoryRecord(obsTime, pm25, humidity, temperature, pm6, pm10, phoneLng, phoneLat);
                    item.bleDeviceId = bleDeviceId;
                    item.isUpload = isUpload;
                    historyRecords.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
                // Any database failure is logged, and the chart is built from the rows read before
                // the error.
                store.close();
            } catch (Exception e) {
                Log.e("HLSQLHelper", "selectBleSensorItem msg = " + e.getMessage());
            }

            boolean isLogin = HLApplication.isLoggedIn(this);
            boolean isGPSOpen = c.j.a.b.e.t.g_2.c(this);

            BluetoothManager ma = BluetoothLeService.instance.bluetoothManager;
            BluetoothAdapter ada = ma != null ? ma.getAdapter() : null;
            boolean isBlueToothOpen = ada.isEnabled();

            // The "no history" dialog appears only when there are no rows, the user is not logged
            // in, the value from c.j.a.b.e.t.g_2.c is false and Bluetooth is off.
            if ((historyRecords.size() == 0) && !isLogin && !isGPSOpen && !isBlueToothOpen) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("目前沒有歷史資料。");
                builder.setPositiveButton(getString(R.string.OKText), null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            //----- 顯示資料 ------
            int hisSize = historyRecords.size();
            Log.e("TAG", "History size has -> " + hisSize);
            int thisDay = -1;
            int thisDayLastIndex = 0;
            int missData = 0;
            for (int x = 0; x < historyRecords.size(); x++) {
                HistoryRecord obj = (HistoryRecord) historyRecords.get(x);
                // pm25 must hold a float string. A row stored without PM25 reads as "null", and
                // is plotted as a -999 placeholder like the break entries.
                float mValue;
                try {
                    mValue = Float.valueOf(obj.pm25);
                } catch (NumberFormatException e) {
                    mValue = -999f;
                }
                int currentIndex = x + missData;
                historyData.add(new Entry(mValue, currentIndex));
                // thisDay stores the missData value at the start of the current stretch. A
                // difference means a gap was just inserted, so this record starts a new stretch
                // and gets a label.
                if (thisDay != missData) { // 進入新的一段資料
                    String mDate;
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dt;
                    try {
                        dt = dateFormatter.parse(obj.obsTime);
                        dateFormatter = new SimpleDateFormat("HH:mm:ss");
                        mDate = dateFormatter.format(dt);
                        historyLabels.add(mDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    thisDay = missData;
                    thisDayLastIndex = currentIndex;
                } else {
                    // Within a stretch, only indexes that are multiples of 5 from the stretch's
                    // first index get a time label, which keeps the axis readable.
                    if (((currentIndex - thisDayLastIndex) % 5) == 0) {
                        String mDate;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date dt;
                        try {
                            dt = dateFormatter.parse(obj.obsTime);
                            dateFormatter = new SimpleDateFormat("HH:mm:ss");
                            mDate = dateFormatter.format(dt);
                            historyLabels.add(mDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        historyLabels.add("");
                    }
                }


                //----- Check if got missData ------
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dt;
                try {
                    dt = dateFormatter.parse(obj.obsTime);
                    int next = x + 1;
                    if (next != historyRecords.size()) {
                        Date dt1 = dateFormatter.parse(historyRecords.get(next).obsTime);
                        long l1 = dt.getTime();
                        long l2 = dt1.getTime();
                        // Despite its name, diffMinutes holds the absolute gap in milliseconds.
                        // The check compares it with 60,000 ms, so consecutive rows more than one
                        // minute apart count as a break.
                        long diffMinutes = (l1 > l2) ? l1 - l2 : l2 - l1;
                        if (diffMinutes > (1000 * 60)) {
                            missData++;
                            // A break adds three -999 placeholder points. Only the middle one is
                            // labelled "中斷", which keeps labels and entries the same length.
                            historyData.add(new Entry(-999f, x + missData));
                            historyLabels.add("");

                            missData++;
                            historyData.add(new Entry(-999f, x + missData));
                            historyLabels.add("中斷");

                            missData++;
                            historyData.add(new Entry(-999f, x + missData));
                            historyLabels.add("");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            LineDataSet set = new LineDataSet(historyData, "Data Set");
            set.a(0.2f * pm25Text.getTextSize());
            set.d(Color.WHITE);
            set.h = true;
            set.i_2 = Color.WHITE;

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set);

            // The chart is built only after every record and placeholder has been added. setData
            // runs at once because onClick is already on the UI thread.
            final LineData chartData = new LineData(historyLabels, dataSets);
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        historyChart.setData(chartData);
                        historyChart.a(1000);	// 線呈現方式
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v == sensorFindButton) {
            // A new MapHelper is made on each click, so the markers and bitmaps cleared below are
            // only those it holds after construction.
            MapHelper mapViewHelper = new MapHelper(this);
            Location phoneLocation = this.application.getLocation();

            //如果沒有取得手機位置就提示訊息
            if (phoneLocation != null) {
                LatLng phoneLatLng = new LatLng(phoneLocation.getLatitude(), phoneLocation.getLongitude());

                // 清除舊的標記與圖片後，在地圖上標出手機位置並顯示視窗
                if (mapViewHelper.markers == null) {
                    mapViewHelper.markers = new ArrayList<>();
                }
                if (mapViewHelper.markers.size() > 0) {
                    for (c.j.a.b.k.i.i marker : mapViewHelper.markers) {
                        marker.e();
                    }
                    mapViewHelper.markers.clear();
                }
                // Recycles every bitmap not yet recycled and then empties the list, before the
                // phone marker is added.
                if (mapViewHelper.bitmaps.size() > 0) {
                    for (Bitmap bitmap : mapViewHelper.bitmaps) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    System.gc();
                    mapViewHelper.bitmaps.clear();
                }
                // Places the phone's position marker through LocationMarkerTask on the helper's
                // activity thread. The popup is shown centred over the real-time chart's window,
                // shifted 45 px up.
                mapViewHelper.activity.runOnUiThread(new LocationMarkerTask(mapViewHelper, phoneLatLng));
                mapViewHelper.popupWindow.showAtLocation(realTimeChart, Gravity.CENTER, 0, -45);
            } else {
                // With no known phone location, the map is not shown. The user only gets a dialog
                // saying GPS position is unavailable.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("目前無法取得GPS位置。");
                builder.setPositiveButton(getString(R.string.OKText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener. This screen takes no action on page scrolls,
     * selections or state changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }

    @Override
    public void onPageSelected(int position){
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Tells the application this screen has stopped, when the application reference was set in
        // onCreate.
        if(application != null){
            application.onActivityStopped();
        }
    }

    // 創建Activity時的方法
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airsensormonitor);

        // The order matters. application and dbHelper must exist before initData shows its dialog.
        // initViews must create the views before initData sets the sensor name. connectToSensor
        // must set deviceInfo before the final click, which selects the real-time tab and runs the
        // upload check. Any exception is logged and skips the remaining steps.
        try{
            application = (HLApplication)getApplication();
            uploader = new ActivityLogger(this);
            dbHelper = application.dbHelper;
            LayoutInflater inflater = LayoutInflater.from(this);

            initViews();
            initData();
            connectToSensor();

            onClick(realTimeStatsButton);
        }
        catch (Exception ex){
            Log.e("BleSensorMonitorActivity", "Err:" + ex.toString() + "\nMessage = " + ex.getMessage());
        }
    }
}
