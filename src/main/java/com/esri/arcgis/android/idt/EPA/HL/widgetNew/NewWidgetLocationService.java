/*
 * Keeps four kinds of home-screen widget supplied with data. Widget start commands and system
 * broadcasts (location providers changed, connectivity changed, screen on) decide whether to get
 * the device location or fall back to the first saved favorite, and the service then requests
 * widget data for those coordinates. Results come back through the WidgetDataListener callbacks,
 * which broadcast them to every kind of widget currently placed. The shared fields requestEnabled
 * and lastUpdateTime allow one outstanding data request at a time and throttle broadcast-triggered
 * refreshes against updateInterval. On Android O and later the service runs in the foreground with
 * a low-importance notification.
 */
package com.esri.arcgis.android.idt.EPA.HL.widgetNew;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import c.j.a.b.e.n.l.i1;
import c.j.a.b.e.n.l.v1;
import c.j.a.b.j.d_2;
import c.j.a.b.j.f_2;
import c.j.a.b.j.r;
import c.j.a.b.p.e0;
import c.j.a.b.p.i;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.api.ApiConfig;
import com.esri.arcgis.android.idt.EPA.HL.api.NoteService;
import com.esri.arcgis.android.idt.EPA.HL.api.client.ApiClient;
import com.esri.arcgis.android.idt.EPA.HL.api.client.WidgetDataCallback;
import com.esri.arcgis.android.idt.EPA.HL.model.FavoriteItem;
import com.esri.arcgis.android.idt.EPA.HL.widgetdata.WidgetData;
import com.esri.arcgis.android.idt.EPA.HL.widgetdata.WidgetDataListener;
import com.esri.arcgis.android.idt.EPA.HL.widgetdata.WidgetLocationListener;
import com.google.android.gms.location.LocationRequest;

import h.d0;
import h.h0;
import h.i0.a.a_2;
import h.j;

import java.util.ArrayList;
import java.util.List;

public class NewWidgetLocationService extends Service implements WidgetDataListener {

    /**
     * Filled lazily in onCreate or loadFavoriteData. onStartCommand uses it without a null check,
     * which relies on onCreate having run first.
     */
    public HLApplication application = null;

    /**
     * Static, so it is shared across service instances. It starts at 0, so the first
     * broadcast-triggered interval check always passes.
     */
    public static long lastUpdateTime = 0;
    /**
     * A snapshot of application.isOnline() taken when application is first set. It is passed
     * unchanged to each data request.
     */
    public boolean isOnline = false;
    /**
     * Set to false once fetchWidgetData issues a request. Only onDataLoaded and onDataFailed set
     * it back to true.
     */
    public boolean requestEnabled = true;
    /**
     * Receives broadcasts aimed at the widget that started the service. Set from the widget_type
     * extra in onStartCommand, and null for unrecognised types.
     */
    public Class<?> widgetClass;

    public d_2 locationClient;
    public LocationRequest locationRequest;
    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000.
     */
    public long updateInterval = 1000 * 60 * 15;


    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "android.location.PROVIDERS_CHANGED":
                        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        // A provider change triggers a favorite-based load only when a network is
                        // connected and GPS is off.
                        if(isNetworkConnected(context) && !gps_enabled) {
                            loadFavoriteData();
                        }
                        break;
                    case "android.net.conn.CONNECTIVITY_CHANGE":
                    case "android.intent.action.SCREEN_ON":
                        // The default tells widgets there is no network. It becomes the loading
                        // action only when a refresh is actually started below.
                        String sReceiveAction = "action_no_network";
                        if(isNetworkConnected(context)) {
                            // Throttle check. With lastUpdateTime at 1,000,000 a refresh starts
                            // once the clock reaches 1,900,000; with lastUpdateTime at 0 it starts
                            // at once.
                            if (lastUpdateTime + updateInterval <= System.currentTimeMillis()){
                                requestLocation();
                                sReceiveAction = "action_loading_data";
                            }
                        }
                        // Every placed widget kind is told the outcome, not just widgetClass,
                        // because these broadcasts do not come from a particular widget.
                        List<String> s = getActiveWidgetTypes();
                        for (String strWT : s) {
                            Intent intentWL = new Intent();
                            switch (strWT) {
                                case "4_1":intentWL.setClass(context, AppWidget_4_1.class);break;
                                case "4_2":intentWL.setClass(context, AppWidget_4_2.class);break;
                                case "4_1_Weather":intentWL.setClass(context, AppWidget_4_1_Weather.class);break;
                                case "4_2_Weather":intentWL.setClass(context, AppWidget_4_2_Weather.class);break;
                            }
                            intentWL.setAction(sReceiveAction);
                            sendBroadcast(intentWL);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Returns false when there is no active network, and otherwise whatever that network reports
     * for being connected.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWork = cm.getActiveNetworkInfo();
        return activeNetWork != null && activeNetWork.isConnected();
    }

    // Fetches the widget data for the given coordinates; only one request runs at a time
    public final void fetchWidgetData(double latitude, double longitude) {
        // While a request is pending, further calls are dropped rather than queued.
        if (requestEnabled) {
            ApiClient apiClient = new ApiClient(this);

            boolean isOnline = this.isOnline;
            try{
                // Creates the ApiClient's HTTP client on first use, before the request is built
                // around it.
                if (apiClient.httpClient == null) {
                    apiClient.httpClient = apiClient.createHttpClient(apiClient.context);
                }
                d0.b_2 builder = new d0.b_2();
                builder.a(apiClient.httpClient);
                builder.a(ApiConfig.BASE_URL + "/");
                a_2 converterFactory = a_2.a();
                List<j.a_2> converterFactories = builder.d;
                h0.a(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                d0 retrofit = builder.a();
                NoteService service = retrofit.a(NoteService.class);
                // The callback is handed this service as its listener, together with the same
                // isOnline value that was sent with the request.
                service.getWidgetData(latitude, longitude, isOnline).a(new WidgetDataCallback(apiClient, isOnline, this));
            }catch (Exception e){
                // Errors while building or sending are only logged here; no listener method is
                // invoked from this block.
                Log.e("b", "getWidgetData: ",e );
            }

            // Closes the gate after the attempt. The listener callbacks reopen it.
            requestEnabled = false;
        }
    }

    /**
     * Uses the first saved favorite's coordinates as the location. With no favorites, it tells
     * widgetClass through action_favorite_data instead of requesting data.
     */
    public final void loadFavoriteData() {
        // Initialises application and the isOnline snapshot on first use, the same way onCreate
        // does.
        if (application == null) {
            application = (HLApplication) getApplication();
            isOnline = application.isOnline();
        }
        List<FavoriteItem> favorites = application.dataStore.getFavorites();
        if (favorites.size() > 0) {
            fetchWidgetData(favorites.get(0).location.latitude, favorites.get(0).location.longitude);
        } else {
            Intent i = new Intent(this, widgetClass);
            i.setAction("action_favorite_data");
            sendBroadcast(i);
        }
    }

    /**
     * Lists the widget kinds that have at least one placed instance, always in the order 4_1,
     * 4_1_Weather, 4_2, 4_2_Weather. For example, two 4_2 widgets and one 4_1_Weather widget give
     * [4_1_Weather, 4_2]; with nothing placed the list is empty.
     */
    public final List<String> getActiveWidgetTypes() {
        List<String> s = new ArrayList<>();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());

        int ids_4_1 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), AppWidget_4_1.class)).length;
        int ids_4_1_Weather = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), AppWidget_4_1_Weather.class)).length;
        int ids_4_2 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), AppWidget_4_2.class)).length;
        int ids_4_2_Weather = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), AppWidget_4_2_Weather.class)).length;
        if (ids_4_1 > 0) {
            s.add("4_1");
        }
        if (ids_4_1_Weather > 0) {
            s.add("4_1_Weather");
        }
        if (ids_4_2 > 0) {
            s.add("4_2");
        }
        if (ids_4_2_Weather > 0) {
            s.add("4_2_Weather");
        }
        return s;
    }

    public final void requestLocation() {
        // Without fine location permission on Android M and later, favorites replace the device
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            loadFavoriteData();
        }else {
            // The client and request are built only once and reused by later calls, so the
            // settings below apply only when the request is first created.
            if (locationClient == null) {
                locationClient = f_2.a(this);
            }
            if (locationRequest == null) {
                locationRequest = new LocationRequest();
                locationRequest.b(10000L);
                LocationRequest.c(5000L);
                locationRequest.e = true;
                locationRequest.d = 5000L;
                locationRequest.c(102);
            }
            c.j.a.b.e.n.d_2 fusedLocationProviderClient = locationClient;
            r locationCall = new r();
            i completionSource = new i<>();
            c.j.a.b.e.n.l.e_2 apiManager = fusedLocationProviderClient.h;
            c.j.a.b.e.n.l.a_2 apiKey = fusedLocationProviderClient.g;
            // Post the location call to the API manager and listen for its result
            v1 runner = new v1<>(0, locationCall, completionSource, apiKey);
            Handler handler = apiManager.m;
            handler.sendMessage(handler.obtainMessage(4, new i1(runner, apiManager.h.get(), fusedLocationProviderClient)));
            // The task's result is delivered to a WidgetLocationListener that holds this service.
            e0 task = completionSource.a;
            task.a(c.j.a.b.p.j.a, new WidgetLocationListener(this));

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, and the call falls straight through to the default return.
        if (intent != null) {
            String wt = intent.getStringExtra("widget_type");
            switch (wt) {
                case "4_1":widgetClass = AppWidget_4_1.class;break;
                case "4_1_Weather":widgetClass = AppWidget_4_1_Weather.class;break;
                case "4_2":widgetClass = AppWidget_4_2.class;break;
                case "4_2_Weather":widgetClass = AppWidget_4_2_Weather.class;break;
                default:widgetClass = null;break;
            }
            // Refresh request. Without a network only a toast is shown. Otherwise the widget is
            // first switched to its loading state and then the location is requested. Page P2 is
            // recorded only when the action_update_manual extra is present.
            if ("action_update_data".equals(intent.getAction())) {
                if(!isNetworkConnected(this)) {
                    Toast.makeText(this,"環境即時通小工具: 無法取得連線。",Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(this, widgetClass);
                    i.setAction("action_loading_data");
                    sendBroadcast(i);

                    String manualUpdate = intent.getStringExtra("action_update_manual");
                    if(manualUpdate != null) application.recordPage("P2");

                    requestLocation();
                }
            }

            if ("action_first_add".equals(intent.getAction())) {
                // Records the page code supplied by the widget when it is first added.
                application.recordPage(intent.getStringExtra("page_code"));
            }

            if ("action_favorite_data".equals(intent.getAction())) {
                loadFavoriteData();
            }

            if ("action_stop_foreground".equals(intent.getAction())) {
                // stopForeground is called only on the versions where onCreate called
                // startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(true);
                }
                stopSelf();
            }
        }
        // Uses the default Service return value, which governs whether the system restarts the
        // service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    // Static helpers that forward to the instance methods
    public static void requestFavoriteData(NewWidgetLocationService service) {
        service.loadFavoriteData();
    }

    public static void requestWidgetData(NewWidgetLocationService service, double latitude, double longitude) {
        service.fetchWidgetData(latitude, longitude);
    }

    public static boolean hasNetwork(NewWidgetLocationService service, Context context) {
        return service.isNetworkConnected(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands and broadcasts.
        return null;
    }

    @Override
    public void onDataLoaded(WidgetData widgetData){
        List<String> s = getActiveWidgetTypes();
        if (s.size() > 0) {
            for (String strWT : s) {
                Intent intentWL = new Intent();
                switch (strWT) {
                    case "4_1":intentWL.setClass(this, AppWidget_4_1.class);break;
                    case "4_2":intentWL.setClass(this, AppWidget_4_2.class);break;
                    case "4_1_Weather":intentWL.setClass(this, AppWidget_4_1_Weather.class);break;
                    case "4_2_Weather":intentWL.setClass(this, AppWidget_4_2_Weather.class);break;
                }
                intentWL.setAction("action_update_data");

                Bundle bundle = new Bundle();
                bundle.putSerializable("widget_data", widgetData);
                intentWL.putExtra("widget_data", bundle);
                sendBroadcast(intentWL);
            }
        }

        // Reopens the request gate and stamps the time even when no widget is placed, which
        // restarts the 15-minute throttle.
        requestEnabled = true;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onDataFailed(String msg){
        // Reopens the gate but leaves lastUpdateTime alone, so the next connectivity change or
        // screen-on with a network connected retries at once.
        requestEnabled = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "2" and notification id 2 tie the foreground notification to this
            // channel. Tapping the notification opens the system settings page for that channel.
            NotificationChannel mChannel = new NotificationChannel("2", "桌面小工具", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "2");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(getApplicationContext(), "2")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setStyle(new Notification.BigTextStyle()
                            .setBigContentTitle("服務執行中")
                            .setSummaryText("桌面小工具")
                            .bigText("按一下可設定隱藏此類別通知"))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(2, notification);
        }
        // Set before the receiver is registered, because the receiver's favorite path reads
        // application.
        if (application == null) {
            application = (HLApplication) getApplication();
            isOnline = application.isOnline();
        }
        // Registered on the application context. onDestroy unregisters it from the same context.
        setReceiverRegistered(true, stateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setReceiverRegistered(false, stateReceiver);
    }

    public final void setReceiverRegistered(boolean register, BroadcastReceiver receiver) {
        // The filter holds exactly the three actions that stateReceiver handles. Any action added
        // here also needs a case in its switch.
        if(register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.location.PROVIDERS_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            getApplicationContext().registerReceiver(receiver, intentFilter);
        }else{
            getApplicationContext().unregisterReceiver(receiver);
        }
    }


}
