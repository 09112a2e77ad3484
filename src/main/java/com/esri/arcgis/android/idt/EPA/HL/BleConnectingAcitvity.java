/*
 * Lists nearby Bluetooth LE devices, lets the user open a settings screen for one, and shows the
 * connection held by the shared BluetoothLeService instance. onCreate binds the views, takes the
 * service's BluetoothManager and adapter, syncs the switch and registers gattReceiver. A scan,
 * started after Bluetooth is enabled, from the refresh button or after a settings result, clears
 * the list and re-adds the service's current device at position 0. scanCallback then appends each
 * filtered device not yet listed. Tapping a row stops the scan and opens BleSettingActivity for a
 * result; a positive result hands the device to the service and connects it if it is not already
 * GATT-connected, and the service's broadcasts then show or hide the connected-device row.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.app.air.sensor.monitor.android.client.common.BleDevice;
import com.app.air.sensor.monitor.android.client.common.LocaleHelper;
import com.app.air.sensor.monitor.android.client.ui.adapter.DeviceListAdapter;

import com.esri.arcgis.android.idt.EPA.HL.Bluetooth.BluetoothLeService;
import com.esri.arcgis.android.idt.EPA.HL.view.DragListView.DragListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements the switch, list-item and click listeners itself, so onCreate wires them by passing
 * this.
 */
public class BleConnectingAcitvity extends Activity
        implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    public ImageView refreshButton;
    public ImageView backButton;
    public Switch Bluetooth_Switch;
    public ProgressBar ProgressBar;
    public DeviceListAdapter deviceAdapter;
    /**
     * Filled from the service's bluetoothGatt on a background thread two seconds after a
     * successful connect broadcast.
     */
    public BluetoothGatt gatt = null;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Static and reassigned from BluetoothLeService.instance in onCreate, onResume and the connect
     * broadcast; onActivityResult only reads it, so it depends on one of those having run first.
     */
    public static BluetoothManager BluetoothManager;
    /**
     * Device passed to the settings screen or rebuilt from its result; its address is used to
     * connect and, for request code 1, to disconnect.
     */
    public BleDevice selectedDevice = null;
    public BluetoothLeService bleService = null;
    public ArrayList<String> deviceNameList = new ArrayList();
    /**
     * Rows shown in the list; onCreate hands this same list object to deviceAdapter, so each
     * change here is followed by notifyDataSetChanged.
     */
    public List<BleDevice> devices = new ArrayList();
    /**
     * Loaded from R.array.device_filter in onCreate; an empty array lets every named device
     * through checkDeviceFilter.
     */
    public String[] nameFilter = null;
    /**
     * -1 means no row is selected; startScan sets 0 when the service's device is placed first,
     * onItemClick sets the tapped index, and the receiver and result handler reset it to -1.
     */
    public int selectedPosition = -1;
    private static final int BLUETOOTH_REQUEST_CODE = 40612;
    /**
     * Request code for BleSettingActivity; closeConnecting also passes it to finishActivity so a
     * disconnect can close that screen.
     */
    private static final int BLUETOOTH_DEVICE_SEETING = 28751;
    /**
     * Set by startScan to startLeScan's return value, and cleared when a row is tapped or the
     * activity is destroyed.
     */
    public boolean scanning = false;
    public LinearLayout AboutBluetooth_LinearLayout;
    public LinearLayout connectedDeviceLayout;
    public LinearLayout connectedDeviceBtnLayout;
    public TextView sensorItemText;
    public ImageView sensorItemImage;
    /**
     * Called off the UI thread, so each result is posted to the UI thread before touching devices
     * and the adapter, which the UI thread also changes.
     */
    public BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            BleConnectingAcitvity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BluetoothDevice btDevice = device;
                        // Devices without a name, or whose name is not in a non-empty nameFilter,
                        // are dropped.
                        if (BleConnectingAcitvity.this.checkDeviceFilter(btDevice.getName())) {
                            String address = btDevice.getAddress();

                            // The same device is reported again and again during a scan; a linear
                            // search on address keeps one row per device, so a second
                            // advertisement from an address already listed adds nothing.
                            boolean deviceFound = false;
                            for (BleDevice existingDevice : BleConnectingAcitvity.this.devices) {
                                if (existingDevice.address.equals(address)) {
                                    deviceFound = true;
                                    break;
                                }
                            }
                            if (!deviceFound) {
                                BleDevice newDevice = new BleDevice(btDevice);
                                // If this address is the service's current device (compared
                                // ignoring case), the new row takes that device's alias.
                                BleDevice connectedDevice = BleConnectingAcitvity.this.bleService.getDevice();
                                if ((connectedDevice != null) && (btDevice.getAddress().equalsIgnoreCase(connectedDevice.address))) {
                                    newDevice.alias = BleConnectingAcitvity.this.bleService.getDevice().alias;
                                }
                                BleConnectingAcitvity.this.devices.add(newDevice);
                                BleConnectingAcitvity.this.deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is only printed; that result is skipped and later results
                        // are still handled.
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Handles the three actions registered in onCreate: adapter state changes and the service's
     * connect and disconnect broadcasts, matched by their literal action strings.
     */
    public BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("TAG", "action = " + action);
            Log.e("TAG", "BluetoothLeService.ACTION_GATT_CONNECTED = com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_CONNECTED");
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = BleConnectingAcitvity.this.bluetoothAdapter.getState();
                // 12 is BluetoothAdapter.STATE_ON; once the adapter is back on, the old selection
                // index is dropped.
                if (state == 12) {
                    BleConnectingAcitvity.this.selectedPosition = -1;
                }
            } else if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_CONNECTED".equals(action)) {
                // A missing status extra counts as GATT_FAILURE, so only an explicit GATT_SUCCESS
                // takes the branch below.
                int status = intent.getIntExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_STATUS",
                        BluetoothGatt.GATT_FAILURE);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BleDevice connectedDevice = BleConnectingAcitvity.this.bleService.getDevice();
                    if (connectedDevice != null) {
                        try {
                            // Refreshes the static manager from the service before asking which
                            // devices are GATT-connected; that answer decides whether the row is
                            // shown.
                            BleConnectingAcitvity.BluetoothManager = BluetoothLeService.instance.bluetoothManager;
                            List<BluetoothDevice> connectedDevices =
                                    BleConnectingAcitvity.BluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                            int deviceState = BleConnectingAcitvity.this.getConnectionState(connectedDevices, connectedDevice);

                            if (deviceState == BluetoothProfile.STATE_CONNECTED) {
                                // 0 is View.VISIBLE; the row appears only when the service's
                                // device address is in the connected list.
                                BleConnectingAcitvity.this.connectedDeviceLayout.setVisibility(0);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    Log.e("TAG", "BluetoothGatt.GATT_SUCCESS");

                    // The service is started once; its started flag also picks the full or white
                    // icon in onResume and on a cancelled settings result.
                    if (!BluetoothLeService.instance.started) {
                        BluetoothLeService.instance.start();
                    }

                    // The two-second wait runs on a new thread so the UI thread is not blocked,
                    // after which the service's current GATT is asked to discover services.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Read after the delay, so a GATT object the service sets during the
                            // wait is picked up; if it is still null, no discovery is requested.
                            BleConnectingAcitvity.this.gatt = BluetoothLeService.instance.bluetoothGatt;
                            List<UUID> uuids = new ArrayList();
                            if (BleConnectingAcitvity.this.gatt != null) {
                                boolean result = BleConnectingAcitvity.this.gatt.discoverServices();
                                if (result) {
                                    Log.e("TAG", "----" + uuids.size());
                                    uuids.clear();
                                } else {
                                    Log.e("TAG", "----" + uuids.size());
                                }
                            }
                        }
                    }).start();
                } else {
                    Log.e("TAG", "Connect failed. Status: " + status);
                }
            } else if ("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_DISCONNECTED".equals(action)) {
                intent.getIntExtra("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.EXTRA_STATUS",
                        BluetoothGatt.GATT_FAILURE);

                // Closes the device settings screen if it is open; its result then reaches the
                // BLUETOOTH_DEVICE_SEETING branch below as RESULT_CANCELED.
                closeConnecting(BleConnectingAcitvity.this);
                // Clears the selection and asks the service to disconnect its current device by
                // address.
                BleConnectingAcitvity.this.selectedPosition = -1;
                BleDevice connectedDevice = BleConnectingAcitvity.this.bleService.getDevice();
                if (connectedDevice != null) {
                    BleConnectingAcitvity.this.bleService.disconnect(connectedDevice.address);
                }
            }
        }
    };

    /**
     * Finishes whatever this activity started for a result with BLUETOOTH_DEVICE_SEETING.
     */
    public static void closeConnecting(BleConnectingAcitvity bleConnectingAcitvity) {
        bleConnectingAcitvity.finishActivity(BLUETOOTH_DEVICE_SEETING);
    }

    /**
     * Three request codes are handled here. BLUETOOTH_REQUEST_CODE is the enable-Bluetooth prompt:
     * on RESULT_OK (-1) control falls through to the startScan call at the end, and on
     * RESULT_CANCELED (0) the switch is reset. For code 1, if a device
     * was selected it is disconnected. BLUETOOTH_DEVICE_SEETING is the settings screen: -1
     * connects, 0 refreshes the icon, and 217 hides the connected-device row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides enable-Bluetooth success, the settings results 0 and 217 also fall through to
        // the startScan at the end; every other path returns before it.
        if (requestCode != BLUETOOTH_REQUEST_CODE) {
            if (requestCode == 1) {
                if (this.selectedPosition != -1) {
                    this.bleService.disconnect(this.selectedDevice.address);
                    this.selectedPosition = -1;
                }
                return;
            } else if (requestCode == BLUETOOTH_DEVICE_SEETING) {
                if (resultCode == -1) {
                    // An alias saved under BLESETTING_NAME in PREF_DATA replaces the device's
                    // alias when present.
                    SharedPreferences sharedPrefs = getSharedPreferences("PREF_DATA", 0);
                    String blueToothDeviceName = sharedPrefs.getString("BLESETTING_NAME", null);
                    this.sensorItemImage.setImageResource(R.drawable.bluetooth_icon_full);
                    this.selectedPosition = -1;

                    // The settings screen returns the name and address under the same extra keys
                    // it was started with, and a new BleDevice is built from them.
                    String deviceName = data.getStringExtra("DeviceName");
                    String deviceAddress = data.getStringExtra("DeviceAddress");
                    BleDevice device = new BleDevice(deviceName, deviceAddress, true);
                    if (blueToothDeviceName != null) {
                        device.alias = blueToothDeviceName;
                    }

                    if (this.selectedPosition == -1) {
                        this.selectedDevice = device;
                        // Hands the device to the service before connecting, so later getDevice
                        // calls from the scan callback, the receiver and onResume see it.
                        this.bleService.setDevice(device);
                        this.deviceAdapter.notifyDataSetChanged();
                        this.selectedDevice.bonded = true;
                        // Connection is tried only while the adapter is on; getConnectionState
                        // yields 2 when the address is among GATT-connected devices and 0
                        // otherwise, so 0 leads to connect and 2 only logs.
                        if (this.bluetoothAdapter.isEnabled()) {
                            List<BluetoothDevice> devices =
                                    BleConnectingAcitvity.BluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                            int deviceState = getConnectionState(devices, this.selectedDevice);

                            if (deviceState == BluetoothProfile.STATE_DISCONNECTED) {
                                Log.e("TAG", "BluetoothGatt.STATE_DISCONNECTED");
                                // A false return is only logged; the outcome of a started
                                // connection arrives later as a broadcast to gattReceiver.
                                boolean result = this.bleService.connect(this.selectedDevice.address);
                                if (!result) {
                                    Log.e("TAG", "Connect failed");
                                }
                            } else if (deviceState == BluetoothProfile.STATE_CONNECTED) {
                                Log.e("TAG", "BluetoothGatt.STATE_CONNECTED");
                            } else {
                                Log.e("TAG", "Device busy (connecting/disconnecting)");
                            }
                        }
                    }
                    try {
                        List<BluetoothDevice> connectedDevices =
                                new ArrayList();
                        // Without a manager on the service the list stays empty, so
                        // getConnectionState finds no match and returns 0.
                        if (BluetoothLeService.instance.bluetoothManager != null) {
                            connectedDevices = BluetoothLeService.instance.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                        }
                        getConnectionState(connectedDevices, this.selectedDevice);

                        // Rescans so the list is rebuilt with the chosen device, now the service's
                        // device, in the first row.
                        startScan();

                        deviceNameList.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (resultCode == 0) {
                    // The icon follows the service's started flag, as in onResume.
                    if (this.bleService.started) {
                        this.sensorItemImage.setImageResource(R.drawable.bluetooth_icon_full);
                    } else {
                        this.sensorItemImage.setImageResource(R.drawable.bluetooth_icon_white);
                    }
                    Log.e("TAG", "BLUETOOTH_SETTING_CODE --- RESULT_CANCELED");
                } else if (resultCode == 217) {
                    this.connectedDeviceLayout.setVisibility(View.GONE);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (resultCode != -1) {
            // Only a cancel (0) unchecks the switch; setChecked(false) fires onCheckedChanged,
            // which disables the adapter only if it is enabled.
            if (resultCode == 0) {
                this.Bluetooth_Switch.setChecked(false);
            }
            return;
        }
        startScan();
    }

    @Override
    public void onClick(View view) {
        if (view == this.refreshButton) {
            // Refreshing scans only while the adapter is enabled; otherwise the tap does nothing.
            if (this.bluetoothAdapter.isEnabled()) {
                startScan();
            }
        } else if (view == this.backButton) {
            finish();
        } else if (view == this.AboutBluetooth_LinearLayout) {
            Intent aboutItent = new Intent(this, AboutBluetoothActivity.class);
            Bundle b = new Bundle();
            // An empty Bundle is passed under BlueToothValue.
            aboutItent.putExtra("BlueToothValue", b);
            startActivity(aboutItent);
        } else if (view == this.connectedDeviceBtnLayout) {
            // Opens the settings screen for the service's current device with the same extras and
            // request code onItemClick uses.
            BleDevice connectedDevice = this.bleService.getDevice();

            Intent deviceIntent = new Intent(BleConnectingAcitvity.this, BleSettingActivity.class);
            deviceIntent.putExtra("DeviceName", connectedDevice.name);
            deviceIntent.putExtra("DeviceAddress", connectedDevice.address);
            deviceIntent.putExtra("isBonded", connectedDevice.bonded);
            startActivityForResult(deviceIntent, BLUETOOTH_DEVICE_SEETING);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bleconnection);
        this.refreshButton = ((ImageView) findViewById(R.id.reflash_bt));
        this.backButton = ((ImageView) findViewById(R.id.BackBT));
        this.backButton.setOnClickListener(this);
        this.Bluetooth_Switch = ((Switch) findViewById(R.id.BTSwitch));
        // The listener is attached before the switch is synced below, so if that sync changes the
        // checked state it fires onCheckedChanged: checking sends an enable request, unchecking
        // disables an enabled adapter.
        this.Bluetooth_Switch.setOnCheckedChangeListener(this);

        this.ProgressBar = ((ProgressBar) findViewById(R.id.BT_ProgressBar));
        this.ProgressBar.setVisibility(View.GONE);

        DragListView deviceListView = (DragListView) findViewById(R.id.BTListView);
        deviceListView.setOnItemClickListener(this);

        this.deviceAdapter = new DeviceListAdapter(this);
        deviceListView.setAdapter(this.deviceAdapter);
        // The adapter reads the activity's own list object, so startScan and scanCallback update
        // it directly.
        this.deviceAdapter.devices = this.devices;
        this.deviceAdapter.notifyDataSetChanged();
        this.nameFilter = getResources().getStringArray(R.array.device_filter);

        this.AboutBluetooth_LinearLayout = ((LinearLayout) findViewById(R.id.AboutBluetooth_bt));
        this.connectedDeviceLayout = ((LinearLayout) findViewById(R.id.AirSensorMonitor_ConnectedDevice_LinearLayout));
        this.connectedDeviceBtnLayout = ((LinearLayout) findViewById(R.id.ConnectedDevice_Btn));
        this.sensorItemText = ((TextView) findViewById(R.id.Sensor_item));
        this.sensorItemImage = ((ImageView) findViewById(R.id.Sensor_item_imageView));

        // Hidden until onResume or a connect broadcast finds the service's device GATT-connected.
        this.connectedDeviceLayout.setVisibility(View.GONE);

        this.connectedDeviceBtnLayout.setOnClickListener(this);
        this.AboutBluetooth_LinearLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        this.deviceAdapter.notifyDataSetChanged();
        try {
            // If the service instance or its manager is missing, the exception is printed and
            // bluetoothAdapter stays null.
            this.bleService = BluetoothLeService.instance;
            BleConnectingAcitvity.BluetoothManager = BluetoothLeService.instance.bluetoothManager;
            this.bluetoothAdapter = BleConnectingAcitvity.BluetoothManager.getAdapter();
            if (this.bluetoothAdapter.isEnabled()) {
                this.Bluetooth_Switch.setChecked(true);
            } else {
                this.Bluetooth_Switch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered after the views and service fields are set, since the handler uses them;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_CONNECTED");
        filter.addAction("com.esri.arcgis.android.idt.EPA.HL.BlueTooth.ACTION_GATT_DISCONNECTED");

        this.deviceAdapter.notifyDataSetChanged();
        registerReceiver(this.gattReceiver, filter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.scanning = false;
        // The LE scan is stopped before the settings screen opens, so no more rows are added while
        // it is shown.
        this.bluetoothAdapter.stopLeScan(this.scanCallback);
        this.ProgressBar.setVisibility(View.INVISIBLE);

        this.selectedDevice = this.devices.get(position);
        Intent devviceIntent = new Intent(this, BleSettingActivity.class);
        devviceIntent.putExtra("DeviceName", ((BleDevice) this.devices.get(position)).name);
        devviceIntent.putExtra("DeviceAddress", ((BleDevice) this.devices.get(position)).address);
        devviceIntent.putExtra("isBonded", ((BleDevice) this.devices.get(position)).bonded);
        startActivityForResult(devviceIntent, BLUETOOTH_DEVICE_SEETING);
        // Set after the settings screen is started; the result handler sets it back to -1.
        this.selectedPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The default adapter is only checked for presence; connection state still comes from
            // the service's manager.
            BluetoothAdapter mBthAdapter = BluetoothAdapter.getDefaultAdapter();
            this.bleService = BluetoothLeService.instance;
            if ((mBthAdapter != null) && (this.bleService != null)) {
                BleDevice connectedDevice = this.bleService.getDevice();
                if (connectedDevice != null) {
                    BleConnectingAcitvity.BluetoothManager = BluetoothLeService.instance.bluetoothManager;
                    List<BluetoothDevice> mDevices =
                            BleConnectingAcitvity.BluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    int deviceState = getConnectionState(mDevices, connectedDevice);
                    // The row is shown only for a GATT-connected device, while the alias text and
                    // icon are set whenever the service has a device.
                    if (deviceState == BluetoothProfile.STATE_CONNECTED) {
                        this.connectedDeviceLayout.setVisibility(View.VISIBLE);
                    }
                    this.sensorItemText.setText(connectedDevice.alias);
                    if (this.bleService.started) {
                        this.sensorItemImage.setImageResource(R.drawable.bluetooth_icon_full);
                    } else {
                        this.sensorItemImage.setImageResource(R.drawable.bluetooth_icon_white);
                    }
                } else {
                    this.connectedDeviceLayout.setVisibility(View.GONE);
                    this.sensorItemText.setText("");
                }
            } else {
                this.connectedDeviceLayout.setVisibility(View.GONE);
                this.sensorItemText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 2 (BluetoothProfile.STATE_CONNECTED) when the device's address exactly equals an
     * entry's address, else 0 (STATE_DISCONNECTED); for example an empty list gives 0.
     */
    public int getConnectionState(List<BluetoothDevice> deviceList, BleDevice device) {
        for (BluetoothDevice deviceObject : deviceList) {
            if (device.address.equals(deviceObject.getAddress())) {
                return 2;
            }
        }
        return 0;
    }

    public void startScan() {
        this.scanning = true;
        // Cancelling first makes the startDiscovery below restart classic discovery; only the LE
        // scan feeds scanCallback and the list.
        this.bluetoothAdapter.cancelDiscovery();
        this.devices.clear();
        this.deviceAdapter.notifyDataSetChanged();

        // The service's device is listed first and marked bonded even if it is not advertising,
        // and selectedPosition points at it.
        BleDevice connectedDevice = this.bleService.getDevice();
        if (connectedDevice != null) {
            connectedDevice.bonded = true;
            this.devices.add(connectedDevice);
            this.selectedPosition = 0;
            this.deviceAdapter.notifyDataSetChanged();
        }
        this.bluetoothAdapter.startDiscovery();
        this.ProgressBar.setVisibility(View.VISIBLE);
        // Records whether the LE scan was accepted; the progress bar stays visible either way.
        this.scanning = this.bluetoothAdapter.startLeScan(this.scanCallback);
    }

    // Accepts a device when its name matches an entry of the filter list, or any named device when the list is empty.
    private boolean checkDeviceFilter(String name) {
        if (name == null) {
            return false;
        }
        int filterLength = this.nameFilter.length;
        if (filterLength > 0) {
            boolean flag = false;
            // The loop stops at the first exact, case-sensitive match: with filter {"A","B"}, "B"
            // returns true after two checks and "b" returns false.
            for (int i = 0; (i < filterLength) && (!flag); i++) {
                flag = (name.equals(this.nameFilter[i]));
            }
            return flag;
        }
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences sharedPrefs = newBase.getSharedPreferences("PREF_DATA", 0);
        // The locale is applied before the base context is attached so resources load in the
        // stored language, "zh" when none is stored.
        String language = sharedPrefs.getString("LOCALE_LANGUAGES", "zh");
        super.attachBaseContext(LocaleHelper.setLocale(newBase, language));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The system enable prompt answers through onActivityResult with
            // BLUETOOTH_REQUEST_CODE, where OK starts a scan and cancel unchecks the switch.
            Intent enableBluetoothIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            startActivityForResult(enableBluetoothIntent, BLUETOOTH_REQUEST_CODE);
        } else if (this.bluetoothAdapter.isEnabled()) {
            // Unchecking disables an enabled adapter but does not stop a running scan here.
            this.bluetoothAdapter.disable();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate; both scans are then stopped only when an adapter
        // was obtained.
        unregisterReceiver(this.gattReceiver);
        if ((this.bluetoothAdapter != null) && (this.bluetoothAdapter.isDiscovering())) {
            this.bluetoothAdapter.cancelDiscovery();
        }
        if (this.bluetoothAdapter != null) {
            this.scanning = false;
            this.bluetoothAdapter.stopLeScan(this.scanCallback);
        }
        super.onDestroy();
    }
}
