/*
 * Builds the app's main screen and starts its background work. onCreate fetches the remote
 * configuration, using defaults read from an XML resource; when the fetch task completes,
 * configListener may show a maintenance or update dialog. onCreate also adds three tabs, or five
 * outside the lite version, builds a sign-in client if the application has none, schedules a
 * repeating location upload and loads system settings on a worker thread. onStart and onStop start
 * and stop the location tracker and register and unregister providerReceiver, which reports GPS
 * on/off changes to the server or saves them locally. Fields such as lastLocation, locationTracker
 * and isSocialLogin are read by both the UI thread and worker threads, and onCreate must run first
 * because it assigns app, tabHost and handler.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b.n.a.e_2;

import com.esri.arcgis.android.idt.EPA.HL.common.ActivityLogger;
import com.esri.arcgis.android.idt.EPA.HL.common.FavoriteStore;
import com.esri.arcgis.android.idt.EPA.HL.common.LocaleHelper;
import com.esri.arcgis.android.idt.EPA.HL.common.SensorRegistry;
import com.esri.arcgis.android.idt.EPA.HL.common.SystemSettings;
import com.esri.arcgis.android.idt.EPA.HL.common.ReportItem;
import com.esri.arcgis.android.idt.EPA.HL.common.UserInfo;
import com.esri.arcgis.android.idt.EPA.HL.fragment.InfoFragment;
import com.esri.arcgis.android.idt.EPA.HL.fragment.LegacyMapFragment;
import com.esri.arcgis.android.idt.EPA.HL.fragment.MapFragment;
import com.esri.arcgis.android.idt.EPA.HL.fragment.NewsFragment;
import com.esri.arcgis.android.idt.EPA.HL.fragment.StationsFragment;
import com.esri.arcgis.android.idt.EPA.HL.fragment.AirPhotosFragment;
import com.esri.arcgis.android.idt.EPA.HL.fragment.ExitListener;
import com.esri.arcgis.android.idt.EPA.HL.fragment.GoStoreListener;
import com.esri.arcgis.android.idt.EPA.HL.fragment.LaterListener;
import com.esri.arcgis.android.idt.EPA.HL.fragment.DeprecatedGoStoreListener;
import com.esri.arcgis.android.idt.EPA.HL.fragment.CloseListener;
import com.esri.arcgis.android.idt.EPA.HL.fragment.ClearCacheTask;
import com.esri.arcgis.android.idt.EPA.HL.fragment.SyncTask;
import com.esri.arcgis.android.idt.EPA.HL.fragment.StartupTask;
import com.esri.arcgis.android.idt.EPA.HL.api.ApiClient;
import com.esri.arcgis.android.idt.EPA.HL.api.ApiService;
import com.esri.arcgis.android.idt.EPA.HL.api.ResponseDecoder;
import com.esri.arcgis.android.idt.EPA.HL.api.ServerConfig;
import com.esri.arcgis.android.idt.EPA.HL.api.map.NoteRepository;
import com.esri.arcgis.android.idt.EPA.HL.api.news.NewsRepository;
import com.esri.arcgis.android.idt.EPA.HL.status.StatusManager;
import com.esri.arcgis.android.idt.EPA.HL.tracking.EventTracker;
import c.h.l0.u;
import c.j.a.b.e.i;
import c.j.a.b.e.t.g_2;
import c.j.a.b.p.c_2;
import c.j.a.b.p.e0;
import c.j.a.b.p.h_2;
import c.j.a.b.p.j;
import c.j.a.b.p.t;
import c.j.b.m.d_2;
import c.j.b.x.f_2;
import c.j.b.x.q.k;
import c.j.b.x.q.l;

import com.esri.arcgis.android.idt.EPA.HL.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.PreferencesActivity;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.page.FixDrawerLayout;
import com.esri.arcgis.android.idt.EPA.HL.view.tablehost.FragmentTabHostFixBug;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import f.g0;

import h.c0;
import h.d0;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Main activity hosting the tabbed fragments and the side drawer.
 * It also tracks the device location, reports location provider changes
 * and checks the remote configuration for maintenance and update notices.
 */
public class NewUIMainActivity extends e_2
								 implements TabHost.OnTabChangeListener,
								 			SensorRegistry.Listener,
								 			c.j.a.b.e.n.e_2.c_2,
								 			InfoFragment.OnItemSelectedListener {
    /** Tag to identify the source of any potential log message */
    public final String TAG = NewUIMainActivity.class.getSimpleName();

	/** Application level options, accounts, and login information */
	public HLApplication app;

	/** Wrapper around the default Tab Host that can adjust the layout as the system changes */
	public FragmentTabHostFixBug tabHost;

	/** Fall-back report sender. This is used if the application is unable to contact the server */
	public FavoriteStore fallbackReporter;

	/** Service that will send the report to the server */
	public ActivityLogger reportSender;

	/** News update time saved when the News tab is opened */
	public String lastNewsTime;

	/**
	 * Created in onCreate on the main thread; locationTask re-posts itself here every
	 * locationIntervalMs until locationTaskCancelled is set.
	 */
	public Handler handler;
	/**
	 * Stays null until onCreate assigns it; onDestroy removes it from handler.
	 */
	public Runnable locationTask = null;
	/**
	 * Checked by the worker thread just before it re-posts locationTask, so a run already in
	 * flight when onDestroy sets it schedules nothing further.
	 */
	public boolean locationTaskCancelled = false;
	/**
	 * 1000 * 60 = 60000 ms, used both as the first delay and as the gap between runs.
	 */
	public long locationIntervalMs = 1000 * 60; // 60 seconds

	/** Location tracker that notifies this activity of location changes */
	public SensorRegistry locationTracker;

	/** Last known location information provided by the location tracker */
	public Location lastLocation;

	/** Flag that tracks if the most recent login was a social event */
	public boolean isSocialLogin = false;

	/**
	 * Refreshed by providerReceiver before each device status report, and only when the network is
	 * available.
	 */
	public StatusManager statusManager;

	/** Map data source */
	public NoteRepository mapRepository;

	/** News data source, also used as the API client for the system settings */
	public NewsRepository newsRepository;

	/**
	 * Minimum interval between remote configuration fetches.
	 * This value is measured in seconds and defaults to six hours.
	 */
	public long minFetchIntervalMs = 21600;

	/**
	 * Layout container for drawer layout. This visually displays the
	 * "hamburger menu" listing for the app.
	 */
	public FixDrawerLayout drawerLayout;

	/**
	 * Instance of the remote configuration manager. This is used
	 * to query and update the app based on remotely set values
	 * and preferences.
	 */
	public c.j.b.x.g_2 remoteConfig;


	/**
	 * Found in onCreate and hidden through hideSplash.
	 */
	public ImageView splashImageView;

	/**
	 * Displays content based on the styling provided by the tab host.
	 *
	 * @param savedInstanceState
	 *            Last known state of application
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The super call must come first, before any view or resource work below.
		super.onCreate(savedInstanceState);

		/** Obtain an instance of the remote configuration manager. */
		c.j.b.c_2 instance = c.j.b.c_2.f();
		instance.a();
		// remoteConfig must be set here because each later step reads it through a local copy.
		remoteConfig = instance
				.d
				.a(c.j.b.x.o.class)
				.a("firebase");

		/** Set the update interval between remote configuration service queries */
		c.j.b.x.l.b_2 settingsBuilder = new c.j.b.x.l.b_2();
		long fetchInterval = minFetchIntervalMs;
		// A negative value throws and aborts onCreate; the default 21600 passes.
		if (fetchInterval < 0) {
			throw new IllegalArgumentException(
					"Minimum interval between fetches has to be a non-negative number. "
							+ fetchInterval
							+ " is an invalid argument");
		}
		// 21600 seconds is 6 hours between fetches.
		settingsBuilder.c_4 = fetchInterval;
		c.j.b.x.l settings = new c.j.b.x.l(
				settingsBuilder,
				null);
		c.j.b.x.g_2 localConfig = remoteConfig;
		c.j.a.b.k.i.b_2.a(
				localConfig.c_4, new f_2(localConfig, settings));

		/** Set the defaults to the resource file shipped with the app */
		c.j.b.x.g_2 localConfig2 = remoteConfig;
		// The context taken from remoteConfig supplies the resources, so the defaults come from
		// this app's R.xml.default_config.
		Context configContext = localConfig2.a;
		// Collects key/value pairs from each entry; if a key appears twice, put keeps the later
		// value.
		HashMap<String, String> defaults = new HashMap<>();
		try {
			Resources resources = configContext.getResources();
			// With no resources the map stays empty, and the empty map still becomes the defaults
			// container below.
			if (resources == null) {
				Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
			}
			else {
				XmlResourceParser parser = resources.getXml(R.xml.default_config);

				String tagName = null;
				String key = null;
				String value = null;

				int eventType = parser.getEventType();

				// START_TAG records the open tag, TEXT stores it as key or value, and the END_TAG
				// of entry commits the pair. For example,
				// <entry><key>k</key><value>v</value></entry> sets key to k, clears tagName at
				// </key>, sets value to v, and at </entry> puts k to v.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						tagName = parser.getName();
					}
					else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equals("entry")) {
							// An entry with a missing key or value is logged and dropped rather
							// than stored.
							if ((key == null) || (value == null)) {
								Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
							}
							else {
								defaults.put(key, value);
							}
							// Cleared after every entry so a key or value cannot carry over into
							// the next one.
							key = null;
							value = null;
						}
						// Cleared at each end tag so text that follows a closing tag is not taken
						// as a key or value.
						tagName = null;
					}
					else if (eventType == XmlPullParser.TEXT && tagName != null) {
						if (tagName.equals("key")) {
							key = parser.getText();
						} else if (tagName.equals("value")) {
							value = parser.getText();
						} else {
							// Text under any other open tag, including entry itself, only logs a
							// warning.
							Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
						}
					}
					// If parsing fails partway, the catch below logs the error and defaults keeps
					// the pairs collected so far.
					eventType = parser.next();
				}
			}
		}
		catch (XmlPullParserException|IOException e) {
			Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
		}

		// The map is wrapped as a JSONObject; a JSONException is only logged.
		try {
			c.j.b.x.q.f_2.b_2 containerBuilder = c.j.b.x.q.f_2.a();
			containerBuilder.a = new JSONObject(defaults);
			c.j.b.x.q.f_2 defaultsContainer = containerBuilder.a();
			localConfig2.f.a(defaultsContainer).a(c.j.b.x.a_2.a);
		}
		catch (JSONException e) {
			Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
			c.j.a.b.k.i.b_2.b((Object)null);
		}

		/** Set the local configuration update policy */
		c.j.b.x.g_2 localConfig3 = remoteConfig;
		k fetchHandler = localConfig3.g;
		// The interval is read from the fetch handler's preferences under
		// minimum_fetch_interval_in_seconds, falling back to k.j.
		long minimumInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k.j);
		long fetchIntervalSeconds;

		/** Do not wait between fetches when developer mode is enabled */
		if (fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false)) {
			// Each branch assigns the variable exactly once, so it stays effectively final and the
			// lambda below can capture it.
			fetchIntervalSeconds = 0L;
		} else {
			fetchIntervalSeconds = minimumInterval;
		}

		// The resulting task is the one whose completion is delivered to configListener.
		h_2 fetchTask = fetchHandler.f.b().b(fetchHandler.c_4,
				task -> k.a(fetchHandler, fetchIntervalSeconds, task)).a(c.j.b.x.e_2.a)
				.a(localConfig3.c_4, new c.j.b.x.c_2(localConfig3));

		// completeListener wraps configListener. It is added to the task, and also to a callback
		// object that this activity keeps under the tag TaskOnStopCallback.
		t<Boolean> completeListener = new t<>(j.a, configListener);
		((e0)fetchTask).b.a(completeListener);
		c.j.a.b.e.n.l.h_2 lifecycleFragment = LifecycleCallback.a(new c.j.a.b.e.n.l.g_2(this));
		e0.a_2 existingCallback = lifecycleFragment.a("TaskOnStopCallback", e0.a_2.class);
		// An existing TaskOnStopCallback for this activity is reused rather than created again.
		e0.a_2 stopCallback = existingCallback == null ? new e0.a_2(lifecycleFragment) : existingCallback;

		stopCallback.a(completeListener);
		((e0)fetchTask).f();

		// Notification click: handle the item type sent with the notification
		if (getIntent() != null) {
			// The type extra arrives with a notification click. Unknown types match no case and
			// log nothing; only O3 also sets the static click flag, and Scooter logs under a
			// different event name.
			String message_type = getIntent().getStringExtra("type");
			if (message_type != null) {
				switch (message_type) {
					case "O3":
						HLApplication.o3NotificationClicked = true;
						EventTracker.getInstance().logEvent(this, "O3");
						break;
					case "PM25":
						EventTracker.getInstance().logEvent(this, "PM25");
						break;
					case "PM10":
						EventTracker.getInstance().logEvent(this, "PM10");
						break;
					case "AQI":
						EventTracker.getInstance().logEvent(this, "AQI");
						break;
					case "Scooter":
						EventTracker.getInstance().logEvent(this, "機車定檢");
						break;
					case "UVI":
						EventTracker.getInstance().logEvent(this, "UVI");
						break;
				}
			}
		}

		// Load main activity layout
		setContentView(R.layout.z_activity_new_ui_main);

		// Insert version text string
		TextView versionTextView = (TextView) findViewById(R.id.left_drawer_version);
		// The version text is a fixed literal, not read from the package.
		versionTextView.setText("4.0.8");
		// The text size scales with screen height against a 567 dp reference: at 810 dp it is 14 *
		// 810 / 567 = 20 dip.
		versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) ( 14 * ((float) ( (getResources().getConfiguration().screenHeightDp ) / (float) 567) )));

		// Dismiss any existing notifications from this application
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification this app has posted.
			nm.cancelAll();

			SharedPreferences SP = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
			// NOTIFICATIONID is reset to -1 at each create.
			SP.edit().putInt("NOTIFICATIONID", -1).commit();

			// isSocialLogin becomes true only for the two provider names checked, in any case; an
			// empty value sets it false, and any other non-empty value leaves it at its default of
			// false.
			String LGNST = SP.getString("NOW_LOGIN_SOCIAL_TYPE", "");
			if(!LGNST.equalsIgnoreCase("")){
				if(LGNST.equalsIgnoreCase("facebook") || LGNST.equalsIgnoreCase("google") ){
					isSocialLogin = true;
				}
			}else{
				isSocialLogin = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reset so locationTask can re-post itself in this instance.
		locationTaskCancelled = false;
		// Created before the worker threads and receivers that send reports through it.
		reportSender = new ActivityLogger(this);

		// Fetch the current instance of application data and the local data sources
		app = (HLApplication) getApplication();
		mapRepository = new NoteRepository(this);
		newsRepository = new NewsRepository(this);
		statusManager = new StatusManager(this);
		// Shared with the application rather than created per activity.
		fallbackReporter = app.favoriteStore;

		// Grab a reference to the base tab host in order to process tab actions and do UI
		// updates.
		tabHost = (FragmentTabHostFixBug) findViewById(android.R.id.tabhost);
		splashImageView = (ImageView) findViewById(R.id.StartImageView);
		// Tab fragments are placed into R.id.realtabcontent.
		tabHost.setup(this, f(), R.id.realtabcontent);

		drawerLayout = (FixDrawerLayout) findViewById(R.id.drawer_layout);
		/* NOTE: Locks drawer in closed state */
		drawerLayout.setDrawerLockMode(1);

		// Tab order fixes the indices used elsewhere: 0 Infomation, 1 Map, 2 Stations, 3 News, 4
		// Air Photos. onTabChanged, onItemSelected and the posted runnable rely on these numbers.
		tabHost.addTab(tabHost.newTabSpec("Infomation").setIndicator("", getResources().getDrawable(R.drawable.tab_home)),
					InfoFragment.class,
					null);

		/* API 19 and below, or the lite version, use the legacy map fragment */
		if (app.isLiteVersion() || Build.VERSION.SDK_INT <= 19) {
			tabHost.addTab(tabHost.newTabSpec("Map").setIndicator("", getResources().getDrawable(R.drawable.tab_map)),
					LegacyMapFragment.class,
					null);
		} else {
			// Both branches register the tag Map, so the Map tab is at index 1 either way.
			tabHost.addTab(tabHost.newTabSpec("Map").setIndicator("", getResources().getDrawable(R.drawable.tab_map)),
						MapFragment.class,
						null);
		}

		tabHost.addTab(tabHost.newTabSpec("Stations").setIndicator("", getResources().getDrawable(R.drawable.tab_sort)),
					StationsFragment.class,
					null);
		// The lite version gets only indices 0 to 2, which is why every use of tab 3 or 4 is
		// guarded by !app.isLiteVersion().
		if(!app.isLiteVersion()) {
			tabHost.addTab(tabHost.newTabSpec("News").setIndicator("", getResources().getDrawable(R.drawable.tab_news)),
						NewsFragment.class,
						null);
			tabHost.addTab(tabHost.newTabSpec("Air Photos").setIndicator("", getResources().getDrawable(R.drawable.airphoto_on)),
						AirPhotosFragment.class,
						null);
		}

		/** Construct a Google Sign-In Options object for the user's client instance */
		GoogleSignInOptions.a_2 signInBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.p);
		signInBuilder.a.add(GoogleSignInOptions.k);
		signInBuilder.b();
		signInBuilder.a.add(GoogleSignInOptions.l);
		signInBuilder.a(getResources().getString(R.string.server_client_id));
		// These options are used only when the application has no API client yet.
		GoogleSignInOptions signInOpts = signInBuilder.a();

		/* 如果applocation的google api沒有正常實體化要重新實體化一次 */
		if(app.googleApiClient == null){
			c.j.a.b.e.n.e_2.a_2 GACB = new c.j.a.b.e.n.e_2.a_2(this);
			c.j.a.b.e.n.l.g_2 lifecycleActivity = new c.j.a.b.e.n.l.g_2(this);
			u.a_2.a(true, "clientId must be non-negative");
			GACB.i = 0;
			GACB.j = this;
			GACB.h = lifecycleActivity;
			GACB.a(c.j.a.b.c.a.a_2.e, signInOpts);
			c.j.a.b.e.n.e_2 apiClientRef = GACB.a();
			// Stored on the application so later instances of this activity reuse the client
			// instead of building another.
			app.googleApiClient = apiClientRef;
		}

		// Tab changes are handled in onTabChanged.
		tabHost.setOnTabChangedListener(this);

		// A posted runnable runs after layout, so getHeight returns the measured height rather
		// than 0.
		tabHost.post(new Runnable() {
			@Override
			public void run() {
				app.tabHostHeight = tabHost.getHeight();

				// Get the ViewType & AlertTitle from intent.
				Intent ArgumentIntent = getIntent();
				Bundle argData = ArgumentIntent.getExtras();
				if (argData != null && argData.containsKey("ViewType"))
				{
					String ViewType = argData.getString("ViewType");
					// ViewType "4" opens the News tab at index 3 and saves AlertTitle under
					// GCM_CLICK_TITLE in PREF_DATA.
					if( null != ViewType && ViewType.equals("4") && !app.isLiteVersion())
					{
						String DescTxt    = argData.getString("AlertTitle");
						tabHost.setCurrentTab(3);
						SharedPreferences SP = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
						SP.edit().putString("GCM_CLICK_TITLE", DescTxt).commit();
					}
				}
			}
		});

		// Bound to the main looper because onCreate runs on the main thread.
		handler = new android.os.Handler();
		// Each run starts a worker that attaches this activity to the tracker once, uploads the
		// last known location if there is one, and re-posts locationTask. Because it posts back
		// through handler, the next run starts on the main thread again.
		locationTask = new Runnable() {
			@Override
			public void run() {
				new Thread( new Runnable() {
					@Override
					public void run() {
						// This lazy registration mirrors onStart, and the null check keeps this
						// activity from being added to the listeners twice.
						if (locationTracker == null) {
							locationTracker = app.getLocationTracker();
							locationTracker.listeners.add(NewUIMainActivity.this);
						}
						lastLocation = app.getLastLocation();

						if (lastLocation != null) {
							uploadLocation();
						}

						if (!locationTaskCancelled) {
							handler.postDelayed(
									locationTask, locationIntervalMs);
						}
					}
				}).start();
			}
		};

		// The first upload happens after 60 s, not immediately.
		handler.postDelayed(locationTask, locationIntervalMs);
		// System settings are loaded off the UI thread, and the result is stored on app only when
		// the request and parsing both succeed.
		new Thread( new Runnable () {
			@Override
			public void run() {
				ApiClient apiClient = newsRepository;
				String deviceId = app.getUserInfo().deviceId;
				String deviceInfo = g_2.b(app);
				// isSocialLogin was already set above, so this copy reflects the stored login
				// type.
				boolean socialLogin = isSocialLogin;
				boolean liteVersion = app.isLiteVersion();
				SystemSettings setting = null;
				try {
					if (apiClient.httpClient == null) {
						// The HTTP client is created lazily and cached on the API client for later
						// calls.
						apiClient.httpClient = apiClient.createHttpClient(apiClient.context);
					}
					d0.b_2 retrofitBuilder = new d0.b_2();
					retrofitBuilder.a(ServerConfig.host + "/");
					retrofitBuilder.a(apiClient.httpClient);
					d0 retrofit = retrofitBuilder.a();
					SharedPreferences SP = apiClient.context.getSharedPreferences("PREF_DATA", 0);
					String socialGuid = SP.getString("NOW_LOGIN_SOCIAL_GUID", "");
					String socialToken = SP.getString("NOW_LOGIN_SOCIAL_TOKEN", "");
					// The GUID is sent only for social logins, while the Bearer header is always
					// sent; with no stored token it is "Bearer " with nothing after it.
					String guid = !socialLogin ? "" : socialGuid;
					// The request runs synchronously on this worker thread.
					c0 response = retrofit.a(ApiService.class).getSystemSettings("Bearer " + socialToken, deviceId, "Android", guid, deviceInfo, liteVersion).g();
					String requestUrl = response.a.b.a.i;
					// On success the body is decoded and parsed. A network, decoding or JSON error
					// is caught and logged, and setting stays null.
					if (response.a()) {
						String body = ResponseDecoder.decode(((g0) response.b).i());
						JSONObject object = new JSONObject(body);
						setting = new SystemSettings(object);
					} else {
						Log.e("a", "getSystemSettings: code = " + response.a.d + "; " + response.c.i());
					}
				} catch (Exception e) {
					Log.e("a", "getSystemSettings: ", e);
				}
				// On failure the previous app.systemSettings is kept.
				if (setting != null) {
					app.systemSettings = setting;
				}
			}
		}).start();
	}


	@Override
	public void onDestroy () {
		super.onDestroy();
		// Set before removing callbacks so a worker that is already running will not re-post.
		locationTaskCancelled = true;
		handler.removeCallbacks(locationTask);
		try{
			Bitmap cachedBitmap = HLApplication.cachedBitmap;
			if (cachedBitmap != null) {
				cachedBitmap.recycle();
			}
			// The cache is cleared on its own thread so that onDestroy does not wait for it.
			new Thread( new ClearCacheTask(this)).start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracker is fetched lazily, and this activity is registered on it only once.
		if (locationTracker == null) {
			locationTracker = app.getLocationTracker();
			locationTracker.listeners.add(this);
		}
		if (locationTracker != null) {
			locationTracker.start();
		}

		// The services check runs only when the network is available and no registration id is
		// stored yet.
		if (HLApplication.isNetworkAvailable(NewUIMainActivity.this) && app.registrationId.length() == 0) {
			final int checkGooglePlayServices = i.e(this);

			// 0 means Google Play services are available
			if (checkGooglePlayServices != 0) {
				// When c.j.a.b.e.j.b accepts the status code, a dialog with request code 9000 is
				// shown; otherwise the activity finishes.
				if (c.j.a.b.e.j.b(checkGooglePlayServices)) {
					i.a(
							checkGooglePlayServices,
							this,
							9000).show();
				} else {
					finish();
				}
			} else {
				// With status 0, StartupTask runs on a new thread.
				new Thread(new StartupTask(this)).start();
			}
		}

		if (HLApplication.isNetworkAvailable(NewUIMainActivity.this)) {
			// A sync starts on every onStart while the network is available.
			new Thread(new SyncTask(this)).start();
		}

		// Registered on app, not on the activity; onStop unregisters it from the same context, so
		// each start/stop pair balances.
		app.registerReceiver(
			providerReceiver,
			new IntentFilter("android.location.PROVIDERS_CHANGED"));
	}

	@Override
	public void onStop() {
		super.onStop();
		if (locationTracker != null) {
			locationTracker.stop();
		}
		// Must use the same context as the registerReceiver call in onStart.
		app.unregisterReceiver(providerReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Restart the whole app
		if (requestCode == 299 && resultCode == RESULT_OK) {
			NewUIMainActivity.this.startActivity(Intent.makeRestartActivityTask(getPackageManager()
					.getLaunchIntentForPackage(getPackageName())
					.getComponent()));
			System.exit(0);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Any exception during the tab change is printed and swallowed.
		try {
			/* 先清除Local Notification bar爆炸之前created的通知 */
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			View viewNotifyBar = decorView.findViewWithTag("AppNotificationBarNotify");
			if (viewNotifyBar != null) {
				decorView.removeView(viewNotifyBar);
			}

			// While offline, this dialog appears on every tab change.
			if(!HLApplication.isNetworkAvailable(NewUIMainActivity.this)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.app_name);
				dialog.setMessage(getString(R.string.HL_NoInternetAlert_Text));
				dialog.setNegativeButton(R.string.OKText, null);
				dialog.show();
			}

			// Opening News resets the icon at index 3 and saves lastNewsTime as
			// UpdateNewsDateTime. If lastNewsTime is null, putString(null) removes that key.
			if(tabId.equalsIgnoreCase("News") && !app.isLiteVersion()) { //是否點到NEWS Tab
				ImageView imgNews = (ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon);
				Drawable drwNews = getResources().getDrawable(R.drawable.tab_news);
				imgNews.setImageDrawable(drwNews);
				SharedPreferences SP = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
				SP.edit().putString("UpdateNewsDateTime",lastNewsTime).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the store page for this package; the URI is the url_google_play string resource with
	 * the package name appended.
	 */
	public static void openGooglePlay(NewUIMainActivity activity) {
		try {
			Uri uri = Uri.parse(activity.getString(R.string.url_google_play) + "com.esri.arcgis.android.idt.EPA.HL");
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(in);
		} catch (ActivityNotFoundException ex) {
			// When no activity can handle the view intent, the message is passed on with a
			// timestamp taken relative to core.d, and a toast reports that no store app was found.
			d_2 crashlytics = d_2.a();
			String message = ex.getMessage();
			c.j.b.m.e.k.f0 core = crashlytics.a;
			long timestamp = System.currentTimeMillis() - core.d;
			c.j.b.m.e.k.t controller = core.g;
			controller.f.a(new c.j.b.m.e.k.l(controller, timestamp, message));
			Toast.makeText(activity, activity.getString(R.string.no_google_play_found), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onItemSelected(String string) {

		if(string.startsWith("D") && !app.isLiteVersion()) {
			tabHost.setCurrentTab(3);
			app.selectedItemCode = string;
		}
		if(string.startsWith("I") && !app.isLiteVersion()) {
			tabHost.setCurrentTab(4);
			app.selectedItemCode = string;
		}
		if(string.startsWith("B")) {
			tabHost.setCurrentTab(1);
			app.selectedItemCode = string;
		}
		if(string.startsWith("E")) {
			// E codes other than E1 do nothing.
			if(string.equals("E1")){
				Intent intent = new Intent(this, PreferencesActivity.class);
				startActivity(intent);
			}
		}
		if(string.startsWith("F")) {
			Intent intent2 = new Intent(this, FavoriteActivity.class);
			startActivity(intent2);
		}
		if(string.startsWith("L")) {
			Intent intent3 = new Intent(this, NUI_SystemReportActivity.class);
			startActivity(intent3);
		}
	}

	@Override
	public void a(c.j.a.b.e.b_2 result) {}

	@Override
	public void onLocationChanged(android.location.Location location) {
		// A location is accepted only if it is the first or lies more than 2000 m from the last
		// accepted one. A 1500 m move is ignored, so distance keeps being measured from the
		// earlier point.
		if (lastLocation == null || lastLocation.distanceTo(location) > 2000) {
			lastLocation = location;
			uploadLocation();
		}
	}
	/**
	 * The upload runs on a new thread and happens only if there is a location and both the device
	 * ID and the account ID are non-empty. Any exception is dropped silently.
	 */
	public final void uploadLocation() {
		new Thread( new Runnable() {
			@Override
			public void run() {
				try {
					UserInfo user = app.getUserInfo();

					// lastLocation is read when the thread runs, so it may be newer than the
					// location that triggered the upload.
					if (lastLocation != null &&
						user != null &&
						user.deviceId.length() > 0 &&
						user.accountId.length() > 0) {
						reportSender.sendLocation(user,
							lastLocation.getLongitude(),
							lastLocation.getLatitude());
					}
				} catch (Exception exception) {

				}
			}
		}).start();
	}

	/**
	 * Calling this again after the splash is already gone has no effect.
	 */
	public void hideSplash() {
		if (splashImageView.getVisibility() != View.GONE) {
			splashImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void attachBaseContext (Context base) {
		// attachBaseContext runs before onCreate, so the language is read through the base context
		// and defaults to zh-TW.
		SharedPreferences SP = base.getSharedPreferences("PREF_DATA", MODE_PRIVATE);
		String LocaleLanguage = SP.getString("LOCALE_LANGUAGES", "zh-TW");
		super.attachBaseContext(LocaleHelper.setLocale(base, LocaleLanguage));
	}

	@Override
	public void onBackPressed() {
		// Back closes the start drawer first, then the end drawer, and only then does the default
		// back action.
		if (drawerLayout.c(Gravity.START)) {
			drawerLayout.a(Gravity.START);
		} else if (drawerLayout.c(Gravity.END)) {
			drawerLayout.a(Gravity.END);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(
				requestCode,
				permissions,
				grantResults);
		// Forwards the result to each non-null fragment in the list; a null list ends the method.
		List<Fragment> currentFragments = f().a();
		if (currentFragments == null) {
			return;
		}

		for (Fragment fragment : currentFragments) {
			if (fragment != null) {
				fragment.a(
						requestCode,
						permissions,
						grantResults);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		/* 接獲Intent時重設回第一個Tab */
		super.onNewIntent(intent);
		// The tab resets on every new intent. setIntent is not called, so getIntent still returns
		// the intent that launched the activity.
		tabHost.setCurrentTab(0);
	}

	/**
	 * Reacts only to PROVIDERS_CHANGED. GPS off stops the tracker and reports false; GPS on
	 * restarts it and reports true. Each report goes to the server when the network is available,
	 * and it is saved to fallbackReporter when sending fails or the device is offline.
	 */
	public BroadcastReceiver providerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			if("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
				Thread providerThread;

				// This branch handles GPS being turned off.
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					if (locationTracker != null) {
						locationTracker.stop();
						app.locationEnabled = false;
					}

					// The thread is only built here; it is started after both branches.
					providerThread = new Thread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences SP = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
							boolean isBreathe = SP.getBoolean("STATUS_BREATHE_LOCATION", false);
							Date alrDate = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String imei = app.getUserInfo().deviceId;
							String lang = g_2.b(app);
							// The report holds an empty first field, the device ID, the value from
							// g_2.b(app), a yyyy-MM-dd HH:mm:ss timestamp, "Device", the
							// STATUS_BREATHE_LOCATION flag and the GPS state.
							ReportItem report = new ReportItem("" , imei , lang , sdf.format(alrDate), "Device", String.valueOf(isBreathe), "false");
							ArrayList<ReportItem> reports = new ArrayList<>();
							reports.add(report);

							if (HLApplication.isNetworkAvailable(NewUIMainActivity.this)) {
								statusManager.refresh();

								if (!reportSender.sendDeviceStatus(app.getUserInfo().deviceId,
										g_2.b(app),
										isSocialLogin,
										reports)) {
									// A false return from sendDeviceStatus sends the same values
									// to local storage.
									fallbackReporter.saveDeviceStatus("" , imei , lang , sdf.format(alrDate), "Device", String.valueOf(isBreathe), "false");
								}
							} else {
								fallbackReporter.saveDeviceStatus("" , imei , lang , sdf.format(alrDate), "Device", String.valueOf(isBreathe), "false");
							}
							// Only the GPS-off branch clears STATUS_BREATHE_LOCATION after
							// reporting.
							SP.edit().putBoolean("STATUS_BREATHE_LOCATION", false).commit();
						}
					});
				} else {
					locationTracker.stop();
					if (locationTracker == null) {
						locationTracker = app.getLocationTracker();
					}

					if (locationTracker != null) {
						// The tracker restarts and the application is marked as having location
						// enabled.
						locationTracker.start();
						app.locationEnabled = true;
					}

					providerThread = new Thread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences SP = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
							boolean isBreathe = SP.getBoolean("STATUS_BREATHE_LOCATION", false);
							Date alrDate = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String imei = app.getUserInfo().deviceId;
							String lang = g_2.b(app);
							ReportItem report = new ReportItem("" , imei , lang , sdf.format(alrDate), "Device", String.valueOf(isBreathe), "true");
							ArrayList<ReportItem> reports = new ArrayList<>();
							reports.add(report);

							if (HLApplication.isNetworkAvailable(NewUIMainActivity.this)) {
								statusManager.refresh();

								if (!reportSender.sendDeviceStatus(app.getUserInfo().deviceId,
										g_2.b(app),
										isSocialLogin,
										reports)) {
									fallbackReporter.saveDeviceStatus("" , imei , lang , sdf.format(alrDate), "Device", String.valueOf(isBreathe), "true");
								}
							} else {
								fallbackReporter.saveDeviceStatus("" , imei , lang , sdf.format(alrDate), "Device", String.valueOf(isBreathe), "true");
							}
						}
					});
				}

				// Each broadcast starts exactly one report thread.
				providerThread.start();
			}
		}
	};

	@Override
	public void onResume() {
		// Only calls super; location and receivers are handled in onStart and onStop.
		super.onResume();
	}

	/**
	 * Handles the result of fetching and activating the remote configuration.
	 * Shows a maintenance notice or an update prompt depending on the remote
	 * values, or a toast if the fetch failed.
	 */
	public c_2<Boolean>
			configListener = new c_2<Boolean>() {
		@Override
		public void a(h_2<Boolean> task) {
			// Fetch and activate succeeded
			if (task.d()){
				// host_main replaces the server base used by requests built after this point.
				ServerConfig.host = remoteConfig.b("host_main");

				final long remoteVersionR = remoteConfig.a("recommend");

				final long remoteVersionD = remoteConfig.a("deprecated");

				boolean maintenanceFlag = false;
				boolean maintenanceResolved = false;
				final String IMaintenance = "in_maintenance";

				// in_maintenance is resolved from the active values first and from the defaults
				// second. A match on l.c sets the flag, and a match on l.d resolves it as false.
				l h =  remoteConfig.h;
				String IMFromActive = l.b(h.a, IMaintenance);

				if (IMFromActive != null) {

					if (l.c.matcher(IMFromActive).matches()) {
						maintenanceFlag = true;
						maintenanceResolved = true;
					} else if (l.d.matcher(IMFromActive).matches()) {
						maintenanceResolved = true;
					}
				}
				// Fall back to the default value when the active value is missing or not a boolean
				if (!maintenanceResolved) {
					String IMFromDefault = l.b(h.b, IMaintenance);
					if (IMFromDefault != null) {
						if (l.c.matcher(IMFromDefault).matches()) {
							maintenanceFlag = true;
						} else if (!l.d.matcher(IMFromDefault).matches()) {
							// A value matching neither pattern goes to l.a, and the flag stays
							// false.
							l.a(IMaintenance, "Boolean");
						}
					} else {
						l.a(IMaintenance, "Boolean");
					}
				}

				final String maintenanceMsg = remoteConfig.b("maintenance_msg");

				// The installed version code, compared below against the recommend and deprecated
				// values.
				final long PackageVersionCode = 3043;

				// The maintenance dialog cannot be cancelled and offers only the ExitListener
				// button.
				if (maintenanceFlag == true) {
					AlertDialog alertDialog = new AlertDialog.Builder(NewUIMainActivity.this)
							.setTitle("系統維護公告")
							.setMessage(maintenanceMsg)
							.setPositiveButton("確定", new ExitListener(NewUIMainActivity.this))
							.setCancelable(false).show();
					alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_circle_border);
				} else {

					// With 3043, recommend 3050 and deprecated 3000, an optional update dialog
					// appears. If deprecated is 3043 or higher, the deprecated dialog appears
					// instead. If recommend is 3040, no branch matches and nothing is shown.
					if (PackageVersionCode == remoteVersionR ) { //app版本與遠端發布版本一致

					} else {
						if (PackageVersionCode < remoteVersionR && PackageVersionCode > remoteVersionD) {
							AlertDialog alertDialog = new AlertDialog.Builder(NewUIMainActivity.this)
									.setTitle(getString(R.string.dialog_update_title))
									.setMessage(getString(R.string.dialog_update_info))
									.setPositiveButton(R.string.dialog_update_go_store, new GoStoreListener(NewUIMainActivity.this))
									.setNegativeButton(getString(R.string.dialog_update_next_time), new LaterListener(NewUIMainActivity.this))
									.setCancelable(false).show();
							alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_circle_border);
						} else {
							if (PackageVersionCode <= remoteVersionD) {
								AlertDialog alertDialog = new AlertDialog.Builder(NewUIMainActivity.this)
										.setTitle(getString(R.string.dialog_update_title))
										.setMessage(getString(R.string.dialog_update_deprecated))
										.setPositiveButton(getString(R.string.dialog_update_go_store), new DeprecatedGoStoreListener(NewUIMainActivity.this))
										.setNegativeButton("關閉", new CloseListener(NewUIMainActivity.this))
										.setCancelable(false).show();
								alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_circle_border);
							}
						}
					}
				}
			} else {
				// A failed fetch or activation only shows this toast; no dialog appears.
				Toast.makeText(NewUIMainActivity.this,"環境建置失敗", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
