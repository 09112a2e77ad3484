/*
 * Shows one sensor's details: its name, type, favorite state, a map marker at its position, a list
 * of measurement rows and a live gauge. onCreate must run initViews, then loadIntentExtras, then
 * connectSocket, because updateSensorView writes into views found by initViews and connectSocket
 * builds its URLs and subscriptions from the sensorId read from the extras. connectSocket loads
 * sensor info and measurements over HTTP on a background thread and renders them on the UI thread,
 * while a SocketClient subscribes to live values and routes each message to gauge or measurement
 * tasks. The running flag and the main-looper handler are shared by the socket callbacks, the
 * 30-second heartbeat and the 5-second reconnect loop.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.util.text.log.LogMessageBuilder;
import com.airmonitor.app.android.sensor.client.core.AddMeasurementTask;
import com.airmonitor.app.android.sensor.client.core.UpdateMeasurementTask;
import com.airmonitor.app.android.sensor.client.core.DelayedGaugeTask;
import com.airmonitor.app.android.sensor.client.core.GaugeUpdateTask;
import com.airmonitor.app.android.sensor.client.core.socket.DisconnectTask;
import com.airmonitor.app.android.sensor.client.core.socket.SocketClient;
import com.airmonitor.app.android.sensor.client.core.config.ApiConfig;
import com.airmonitor.app.android.sensor.client.core.model.FavoriteStore;
import com.airmonitor.app.android.sensor.client.core.model.Measurement;
import com.airmonitor.app.android.sensor.client.core.model.ActivityLogger;
import com.airmonitor.app.android.sensor.client.core.model.SensorData;
import com.airmonitor.app.android.sensor.client.core.model.SensorInfo;
import com.airmonitor.app.android.sensor.client.core.model.SensorItem;
import com.airmonitor.app.android.sensor.client.core.model.SensorRegistry;
import com.airmonitor.app.android.sensor.client.core.model.SensorValue;
import c.h.l0.u;
import c.j.a.b.k.d_2;
import c.j.a.b.k.i.i;
import c.j.a.b.k.i.j;

import com.esri.arcgis.android.idt.EPA.HL.NewUI.InnerMapView;
import com.esri.arcgis.android.idt.EPA.HL.NewUI.NewGaugeView;
import com.google.android.gms.maps.model.LatLng;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorActivity extends Activity implements View.OnClickListener, SensorRegistry.Listener {
	public InnerMapView mapView;
	public c.j.a.b.k.b_2 googleMap;

	public ImageView addButton,stopButton, informationButton;
	public TextView defaultText, backButton;
	public TextView sensorNameText, sensorTypeText, dataTimeText;
	public NewGaugeView gaugeView;

	/**
	 * Keyed by Measurement.type and replaced as a whole by connectSocket's background thread;
	 * updateMeasurements looks rows up here by type.
	 */
	public HashMap<String, Measurement> measurements;
	public SensorData sensorData = null;
	/**
	 * Latest SensorValue per type from socket messages, so a newer message of the same type
	 * overwrites the older one. It is created in loadIntentExtras, before the socket is opened.
	 */
	public HashMap<String, SensorValue> sensorValues;

	/**
	 * The "--" placeholders remain for type, id and name when the intent lacks "isFromMap".
	 */
	public String sensorType = "--";
	public String sensorId = "--";
	public String sensorName = "--";
	public SensorInfo sensorInfo;
	public boolean isLogin = false;

	/**
	 * Filled from the "QX" and "QY" extras and used both for the map marker and for the SensorItem
	 * stored as a favorite.
	 */
	public double longitude = 0;
	public double latitude = 0;

	public SensorItem sensorItem;	

	public i marker;

	/**
	 * Request code passed with the fine-location permission request in the map callback.
	 */
	private static final int REQUEST = 561;

	private static final String TAG = "SensorActivity";

	public Bitmap markerBitmap = null;
	public LinearLayout sensorItemLayout;
	public HorizontalScrollView measurementScroll;	
	
	public HLApplication hlApplication;
	public SensorRegistry registry;
	public FavoriteStore favoriteStore;
	public ActivityLogger apiClient;

	/**
	 * Measurement types shown as rows and subscribed to over the socket in addition to pm2_5;
	 * array order is the subscription order.
	 */
	public String[] sensorFilters = { "humidity", "temperature" };

	public SocketClient socketClient;
	/**
	 * Set to false by the stop button and onDestroy, and never set back to true, so once stopped
	 * this instance does not reconnect, and onOpen drops any connection that still completes.
	 */
	public boolean running = true;

	/**
	 * Main-looper handler that is null until the first onOpen or the first reconnect attempt;
	 * onMessage posts its delayed tasks on it.
	 */
	public Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor);
		// Any failure during setup is logged, and the activity stays open with whatever was
		// initialized before the failure.
		try {
			hlApplication = (HLApplication) getApplication();
			apiClient = new ActivityLogger(this);
			registry = hlApplication.getRegistry();
			favoriteStore = hlApplication.favoriteStore;
			initViews(savedInstanceState);
			loadIntentExtras();
			connectSocket();
		} catch (Exception e) {
			String v = LogMessageBuilder.begin("Err:").append(e.toString())
					.append("\nMessage = ").append(e.getMessage()).toString();
			Log.e(TAG, v);
		}

	}

	@Override
	public void onDestroy() {
		// Cleared before disconnecting so the onClose or onError caused by the disconnect does not
		// start the reconnect loop.
		running = false;
		if (socketClient != null && socketClient.socket != null
				&& socketClient.socket.isConnected()) {
			// The disconnect is posted to the socket client's own handler rather than run on this
			// thread.
			if (socketClient.socket != null)
				socketClient.handler.post(new DisconnectTask(socketClient));
		}
		if (markerBitmap != null && !markerBitmap.isRecycled())
			markerBitmap.recycle();
		if (marker != null) {
			marker.e();
			marker = null;
		}
		// Pending heartbeat and reconnect callbacks are removed so neither fires after the
		// activity is gone.
		stopHeartbeat();
		if (handler != null)
			handler.removeCallbacks(reconnectRunnable);
		System.gc();
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			onBackPressed();
		} else if (view == addButton) {
			Thread syncThread;
			// Toggles the favorite: the icon and the store change at once, then the whole
			// favorites list is uploaded with the user's token on a new thread.
			if (favoriteStore.isFavorite(sensorItem)) {
				addButton.setImageResource(R.drawable.icon_sensor_false);
				favoriteStore.removeFavorite(sensorItem);
				syncThread = new Thread(new Runnable() {
					public void run() {
						List<SensorItem> sensorItems = favoriteStore
								.getFavorites();
						apiClient.upload(hlApplication.getUser().token,
								sensorItems, isLogin);
					}

				});
			} else {
				ArrayList<SensorItem> ss = (ArrayList<SensorItem>) favoriteStore
						.getFavorites();

				// With five favorites already stored, a sixth is refused with a toast and the
				// method returns, leaving the icon unchanged and skipping the upload.
				if (ss.size() >= 5) {
					Toast.makeText(this,
							"\u52a0\u5165\u5931\u6557\uff0c\u6700\u611b\u611f\u6e2c\u5668\u8d85\u904e\u6700\u5927\u6578\u91cf\u9650\u5236",
							Toast.LENGTH_LONG).show();
					return;
				}
				addButton.setImageResource(R.drawable.icon_sensor_true);
				favoriteStore.addFavorite(sensorItem);
				syncThread = new Thread(new Runnable() {
					public void run() {
						List<SensorItem> sensorItems = favoriteStore
								.getFavorites();
						apiClient.upload(hlApplication.getUser().token, sensorItems,
								isLogin);
					}

				});
			}
			// Both branches assign syncThread, so the upload always runs off the UI thread.
			syncThread.start();
		} else if (view == stopButton) {
			// The flag is cleared first so the resulting close callback does not reconnect.
			running = false;
			stopHeartbeat();
			if (socketClient.socket != null)
				socketClient.handler.post(new DisconnectTask(socketClient));
		}
	}


	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null)
			mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null)
			mapView.onLowMemory();
	}

	@Override
	public void onStart() {
		// Registering in onStart and removing in onStop limits registry notifications to the time
		// the activity is visible.
		super.onStart();
		if (registry != null)
			registry.listeners.add(this);
	}

	@Override
	public void onStop() {

		super.onStop();
		if (registry != null)
			registry.listeners.remove(this);
	}

	/**
	 * Looks up the views and wires the click handlers. The gauge starts with "-" and hasValue
	 * false until the first pm2_5 reading arrives.
	 */
	public final void initViews(Bundle savedInstanceState) {
		try {

			/*************** Badge ****************/
			backButton = (TextView) findViewById(R.id.BackBT);
			backButton.setOnClickListener(this);
			/*************** Sensor ****************/
			sensorNameText = (TextView) findViewById(R.id.tSensorName);
			sensorTypeText = (TextView) findViewById(R.id.tSensorType);
			dataTimeText = (TextView) findViewById(R.id.tDataTimeText);
			defaultText = (TextView) findViewById(R.id.defaultText);

			informationButton = (ImageView) findViewById(R.id.informationButton);
			informationButton.setOnClickListener(this);

			addButton = (ImageView) findViewById(R.id.addButton);
			stopButton = (ImageView) findViewById(R.id.stopButton);
			addButton.setOnClickListener(this);
			stopButton.setOnClickListener(this);
			/*************** gaugeView ****************/
			gaugeView = (NewGaugeView) findViewById(R.id.PM25GaugeView);
			gaugeView.setInTextColor(Color.BLACK);
			gaugeView.rpiValue = "-";
			gaugeView.hasValue = false;

			gaugeView.setStationName("\u03bcg/m");
			gaugeView.setIsShowTitle(false);

			measurementScroll = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);
			sensorItemLayout = (LinearLayout) findViewById(R.id.SensorItemLayout);

			/*************** Map ****************/
			final ScrollView topScrollView = (ScrollView) findViewById(R.id.TopScrollView);

			mapView = (InnerMapView) findViewById(R.id.map);
			mapView.setViewParent(topScrollView);

			// The callback reads latitude, longitude and sensorName at the moment it runs; those
			// fields are set by loadIntentExtras after initViews returns.
			mapView.a(new d_2() {

				@Override
				public void a(c.j.a.b.k.b_2 map) {
					googleMap = map;

					if (b.i.f.a_2.a(SensorActivity.this,
							"android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
						googleMap.a(true);
					} else {
						// Without the fine-location permission a toast explains the request, and
						// the permission is then requested with code REQUEST.
						Toast.makeText(SensorActivity.this,
								R.string.HL_GPSPermissionRequest_Text,
								Toast.LENGTH_LONG).show();
						SensorActivity.this
								.requestPermissions(
										new String[] { "android.permission.ACCESS_FINE_LOCATION" },
										REQUEST);
					}
					googleMap.d().a(true);

					// Marker icon: a dark grey dot inside a white ring
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.argb(204, 255, 0, 0));
					int innerColor = Color.argb(255, 72, 78, 83);
					// Both circles share the centre (25, 25) with radii 25 and 20, leaving a
					// 5-pixel white ring. The bitmap is kept in markerBitmap so onDestroy can
					// recycle it.
					Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(bitmap);
					paint.setColor(Color.WHITE);
					canvas.drawCircle(25.0f, 25.0f, 25.0f, paint);
					paint.setColor(innerColor);
					canvas.drawCircle(25.0f, 25.0f, 20.0f, paint);
					markerBitmap = bitmap;

					LatLng pos = new LatLng(latitude, longitude);

					j markerOption = new j();
					markerOption.a(pos);
					markerOption.c_4 = sensorName;

					markerOption.e = c.j.a.b.k.i.b_2.a(markerBitmap);
					marker = googleMap.a(markerOption);
					googleMap.b(u.a_2.a(pos, 13.0f));
				}
			});

			try {
				c.j.a.b.k.c_2.a(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mapView.onCreate(savedInstanceState);
			mapView.onResume();
		} catch (Exception e) {
			String v = LogMessageBuilder.begin("Err:").append(e.toString())
					.append("\nMessage = ").append(e.getMessage()).toString();
			Log.e(TAG, v);
		}
	}

	/**
	 * Reads the position from "QX" and "QY"; id, type, name and login state are read only when
	 * "isFromMap" is present, and the id key is spelled "snesorId". If the intent has no extras,
	 * the first getDouble throws and the catch logs it, leaving sensorItem unset.
	 */
	public final void loadIntentExtras() {
		try {
			sensorValues = new HashMap<String, SensorValue>();
			Bundle extras = getIntent().getExtras();
			longitude = extras.getDouble("QX");
			latitude = extras.getDouble("QY");

			if (extras.containsKey("isFromMap")) {
				sensorId = extras.getString("snesorId");
				sensorType = extras.getString("sensorType");
				sensorName = extras.getString("sensorName");
				isLogin  = extras.getBoolean("isLogin");				

			}
			// This SensorItem, with empty text fields and value 0.0, is the object that
			// favoriteStore checks, adds and removes.
			sensorItem = new SensorItem();
			sensorItem.sensorId = sensorId;
			sensorItem.sensorType = sensorType;
			sensorItem.sensorName = sensorName;
			sensorItem.councilCode = "";
			sensorItem.municipalCode = "";
			sensorItem.area = "";
			sensorItem.place = "";
			sensorItem.longitude = longitude;
			sensorItem.latitude = latitude;
			sensorItem.remark = "";
			sensorItem.status = "";
			sensorItem.value = 0.0;

			updateSensorView();
		} catch (Exception e) {
			String v = LogMessageBuilder.begin("Err:").append(e.toString())
					.append("\nMessage = ").append(e.getMessage()).toString();
			Log.e(TAG, v);
		}
	}

	/**
	 * The data time is reset to "--", and the add icon shows the current favorite state of
	 * sensorItem.
	 */
	public final void updateSensorView() {

		sensorNameText.setText(sensorName);
		sensorTypeText.setText(sensorType);
		dataTimeText.setText("--");

		if (favoriteStore.isFavorite(sensorItem)) {
			addButton.setImageResource(R.drawable.icon_sensor_true);
		} else {
			addButton.setImageResource(R.drawable.icon_sensor_false);
		}
	}

	
	/**
	 * Rebuilds the measurement rows from scratch. A null or empty map hides the scroll and shows
	 * defaultText; otherwise one row is inflated per entry, but only types listed in sensorFilters
	 * are added to the layout, so a pm2_5 row is built and not shown.
	 */
	public static void updateMeasurements(SensorActivity activity,
			Map measurementData) {
		activity.sensorItemLayout.removeAllViews();

		if (measurementData != null) {
			if (measurementData.size() > 0) {
				activity.measurementScroll.setVisibility(View.VISIBLE);
				activity.defaultText.setVisibility(View.GONE);

				Iterator it = measurementData.entrySet().iterator();

				while (it.hasNext()) {
					Map.Entry str = (Map.Entry) it.next();
					Measurement measure = (Measurement) str.getValue();

					View measurementItem = LayoutInflater.from(activity)
							.inflate(R.layout.z_item_meansure, null);
					final HLApplication app = (HLApplication) activity
							.getApplication();

					TextView mValueText = (TextView) measurementItem
							.findViewById(R.id.mValueText);
					TextView mTitleText = (TextView) measurementItem
							.findViewById(R.id.mTitleText);
					TextView mUnitText = (TextView) measurementItem
							.findViewById(R.id.mUnitText);

					// The row content comes from activity.measurements looked up by the entry's
					// type, not from the entry value itself; when connectSocket calls this, both
					// are the same map.
					final Measurement measurement = activity.measurements
							.get(measure.type);
					try {
						measurementItem.setTag(measurement.type);

						String hhh = measurement.label();
						// The label is split on "-", with the first part used for the default
						// language and the second otherwise; for example, "A-B" gives "A" or "B".
						// A label without "-" throws for the second case, the catch logs it, and
						// the row is still considered for adding.
						String[] label = hhh.split("-");
						mTitleText.setText(Html.fromHtml(app.isDefaultLanguage() ? label[0]
								: label[1]), TextView.BufferType.EDITABLE);
						mTitleText.setVisibility(View.VISIBLE);

						// The plain "µg/m3" unit is rewritten as HTML with a superscript 3 and
						// stored back on the measurement, so later renders use the HTML form.
						if(measurement.unit.equalsIgnoreCase("\u00b5g/m3")){
							measurement.unit = "\u03bcg/m<small><sup>3</sup></small>";
						}
						mUnitText.setText(Html
								.fromHtml(measurement.unit),
								TextView.BufferType.EDITABLE);
						mUnitText.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						Log.e("TAG", "MeasurementItem setValue Error");
						e.printStackTrace();
					}

					// The filter entries are distinct, so a row is added at most once.
					for (int i = 0; i < activity.sensorFilters.length; i++) {
						if (activity.sensorFilters[i]
								.equalsIgnoreCase(measure.type)) {
							activity.sensorItemLayout.addView(measurementItem);

						}
					}

					// Each processed entry is removed through the iterator, so the passed map is
					// empty when the method returns.
					it.remove();
				}
			} else {
				activity.measurementScroll.setVisibility(View.GONE);
				activity.defaultText.setVisibility(View.VISIBLE);
			}
		} else {
			activity.measurementScroll.setVisibility(View.GONE);
			activity.defaultText.setVisibility(View.VISIBLE);
			Log.e(TAG, "setMeasurementsView meansureTable= null");
		}
	}

	/**
	 * Shows a progress dialog, then runs two things in parallel: a background thread that loads
	 * sensorData, sensor info and measurements, and a socket connection started on the calling
	 * thread.
	 */
	public void connectSocket() {

		hlApplication.showProgress(this, getString(R.string.airphto_Data_Uploading_Text));

		Thread syncThread = new Thread(new Runnable() {
			public void run() {

				SensorActivity.this.sensorData = apiClient.loadSensorData();

				StringBuilder builder = new StringBuilder();
				SensorInfo info = null;
				String infoUrl = LogMessageBuilder.concat(builder, ApiConfig.apiUrl, "/Sensor/GetInfo");
				new ArrayList<>();
				// The info response is parsed into SensorInfo; any failure leaves info null and
				// logs the request URL.
				try {
					Scheme scheme = apiClient.getScheme();
					String response = c.j.a.b.k.i.b_2.a(infoUrl, scheme, 20000);
					JSONObject object = new JSONObject(response);
					info = new SensorInfo(object);
				} catch (Exception e) {
					String tag = apiClient.tag;
					apiClient.logError(LogMessageBuilder.formatError(e,
							LogMessageBuilder.appendError(e,
									LogMessageBuilder.beginWith("getSensorInfo Url:", infoUrl, "\n Err:"),
									"\nMessage = ", tag, "getSensorInfo Err:"),
							"\nMessage = ", "\nurl = ", infoUrl));
				}
				sensorInfo = info;

				// For example, sensorId "123" gives baseUrl + "/device/123/sensor".
				String measurementUrl = (apiClient.baseUrl + "/device/{sendorId}/sensor")
						.replace("{sendorId}", sensorId);
				HashMap<String, Measurement> sensorMeasurements = new HashMap<String, Measurement>();
				AbstractHttpClient client = new DefaultHttpClient();
				try {
					HttpGet get = new HttpGet(measurementUrl);
					get.addHeader("CK", "YOUR_CK_KEY");
					String response = EntityUtils.toString(client.execute(get).getEntity());
					JSONArray array = new JSONArray(response);
					// Each array element becomes a Measurement keyed by its type, so a repeated
					// type keeps the last element. An HTTP or parse failure leaves the map empty,
					// and the finally block always shuts the connection manager down.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						Measurement measurement = new Measurement(jsonObject);
						sensorMeasurements.put(measurement.type, measurement);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}

				measurements = sensorMeasurements;

				// Back on the UI thread: the progress dialog is dismissed, the information button
				// is visible only for status "0001", and the rows are rendered.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							hlApplication.dismissProgress();

							if (sensorInfo != null) {
								if (sensorInfo.status.equalsIgnoreCase("0001")) {
									informationButton.setVisibility(View.VISIBLE);
								} else {
									informationButton.setVisibility(View.INVISIBLE);
								}
							}

							updateMeasurements(SensorActivity.this,
									measurements);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

			}

		});
		syncThread.start();

		URI uri = URI.create("http://iot.example/iot/ws/rawdata");

		socketClient = new SocketClient(uri, new SocketClient.SocketListener() {
			@Override
			public void onOpen() {
				Log.d(TAG, "Connected!");
				// A successful open removes any queued reconnect, which ends the 5-second loop.
				if (handler != null) {
					handler.removeCallbacks(reconnectRunnable);
				}
				if (!running) {
					socketClient.handler.post(new DisconnectTask(socketClient));
					return;
				}

				try {
					JSONObject sensor = new JSONObject();
					sensor.put("ck", "YOUR_CK_KEY");
					JSONArray resources = new JSONArray();
					String resourceFormat = "/v1/device/{deviceId}/sensor/pm2_5/rawdata";
					String filterResource = resourceFormat.replace(
							"{deviceId}", sensorId);
					resources.put(filterResource);
					sensor.put("resources", resources);

					// One subscription frame for pm2_5 is sent, then one per filter; for sensorId
					// "123" the humidity resource is "/v1/device/123/sensor/humidity/rawdata".
					socketClient.sendFrame(socketClient.parser.frame(sensor.toString(), 1, -1));
					for (int i = 0; i < sensorFilters.length; i++) {
						JSONObject sensor2 = new JSONObject();
						sensor2.put("ck", "YOUR_CK_KEY");
						JSONArray resources2 = new JSONArray();
						String resourceFormat2 = "/v1/device/{deviceId}/sensor/{filterString}/rawdata";
						String filterResource2 = resourceFormat2.replace(
								"{deviceId}", sensorId).replace(
								"{filterString}", sensorFilters[i]);
						resources2.put(filterResource2);
						sensor2.put("resources", resources2);
						socketClient.sendFrame(socketClient.parser.frame(sensor2.toString(), 1, -1));
					}
					// A new handler is created on each open, and the heartbeat starts immediately
					// by running once on this thread.
					handler = new Handler(Looper.getMainLooper());
					heartbeatRunnable.run();
				} catch (JSONException je) {
					je.printStackTrace();
				}
			}

			@Override
			public void onMessage(String message) {
				Log.d(TAG, String.format("Got string message! %s", message));

				try {
					JSONObject msg = new JSONObject(message);
					SensorValue sensorValue = new SensorValue(msg);
					sensorValues.put(sensorValue.type, sensorValue);
					// A pm2_5 value that arrives before sensorData has loaded is retried after 3
					// seconds through DelayedGaugeTask; otherwise GaugeUpdateTask runs on a new
					// thread.
					if (sensorValue.type.equalsIgnoreCase("pm2_5")) {

						if (sensorData == null) {
							handler.postDelayed(new DelayedGaugeTask(SensorActivity.this, sensorValue), 3000);
						} else {
							Thread syncThread = new Thread(new GaugeUpdateTask(SensorActivity.this, sensorValue));
							syncThread.start();
						}
					} else {

						// With no rows yet, because the measurement list may still be loading,
						// other types wait 3 seconds through AddMeasurementTask; otherwise
						// UpdateMeasurementTask runs on the UI thread.
						if (sensorItemLayout.getChildCount() == 0) {
							handler.postDelayed(new AddMeasurementTask(SensorActivity.this, sensorValue), 3000);
						} else {
							runOnUiThread(new UpdateMeasurementTask(SensorActivity.this, sensorValue));
						}
					}

				} catch (JSONException je) {
					je.printStackTrace();
				}
			}

			@Override
			public void onMessage(byte[] data) {
				Log.d(TAG, String.format("Got binary message! %s", data.toString()));
			}

			@Override
			public void onError(Exception e) {
				Log.d(TAG, "Error!", e);
				// Errors and closes both stop the heartbeat and, while running, start the
				// reconnect loop.
				stopHeartbeat();
				if (running) {
					reconnectRunnable.run();
				}
			}

			@Override
			public void onClose(int code, String reason) {
				Log.d(TAG, String.format("Disconnected! Code: %d Reason: %s",
						code, reason));
				stopHeartbeat();
				if (running) {
					reconnectRunnable.run();
				}
			}

		}, null);

		socketClient.connect();
	}

	/**
	 * Sends a {"Connection":"Keep-Alive"} object as UTF-8 bytes, framed with 2 where subscriptions
	 * use 1.
	 */
	public Runnable heartbeatRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Log.e("TAG", "interval method");
				JSONObject msg = new JSONObject();
				msg.put("Connection", "Keep-Alive");
				byte[] data = msg.toString().getBytes(Charset.forName("UTF-8"));
				socketClient.sendFrame(socketClient.parser.frame(data, 2, -1));
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Being in finally, the repeat is scheduled even after a JSON error, so the loop
				// ends only through stopHeartbeat.
				handler.postDelayed(heartbeatRunnable, 30000); // 30 seconds
				// Repeat this the same runnable code block again another 30
				// seconds
			}
		}
	};

	/**
	 * Only removes callbacks queued on the current handler; if the handler is null, nothing was
	 * scheduled on it.
	 */
	public void stopHeartbeat() {
		if (handler != null) {
			handler.removeCallbacks(heartbeatRunnable);
		}
	}

	/**
	 * Each run calls connect and, while running, schedules itself again after 5 seconds, until
	 * onOpen or onDestroy removes it.
	 */
	public Runnable reconnectRunnable = new Runnable() {
		@Override
		public void run() {
			if (!running)
				return;
			socketClient.connect();

			if (running) {
				// The handler is only created on the first successful connect
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
				}
				handler.postDelayed(reconnectRunnable, 5000); // 5 seconds
				// Repeat this the same runnable code block again another 5
				// seconds
			}
		}
	};

}
