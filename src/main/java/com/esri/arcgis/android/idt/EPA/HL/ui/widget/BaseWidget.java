/*
 * Abstract home-screen widget provider that subclasses complete with a layout, a root view and
 * drawing hooks. onReceive reads the JSON data cache, passes each broadcast action to one of the
 * onAction* hooks, and then pushes the resulting RemoteViews to every instance of the concrete
 * provider, re-attaching the click handlers from updateAppWidget each time. The colour index lives
 * in preferences named after the concrete class, so each widget kind cycles its own background;
 * the data cache and update time sit in one shared preference file. Enabling or refreshing
 * re-enqueues a unique 30-minute WorkManager job, and disabling cancels it only once no widget
 * kind remains placed.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseWidget extends AppWidgetProvider {
    private static final String TAG = BaseWidget.class.getSimpleName();

    /**
     * Type tag put as the WIDGET_TYPE extra on the background and refresh broadcasts.
     */
    public abstract String getWidgetType();
    /**
     * Concrete provider class, used for ComponentName lookups, as the broadcast target and as the
     * colour preference file name.
     */
    public abstract Class<?> getCls();
    public abstract String getWidgetName();
    public abstract int getLayoutResId();
    /**
     * The view whose click opens the app's launch activity.
     */
    public abstract int getRootViewId();

    public abstract void onActionFavoriteData(RemoteViews views, Context context);
    public abstract void onActionLoadingData(RemoteViews views, Context context);
    public abstract void onActionNoNetwork(RemoteViews views, Context context);
    /**
     * aqTime is the last update time as formatted by getFormatTime, e.g. "14:05 ".
     */
    public abstract void onActionUpdateData(RemoteViews views, Context context, WidgetDataBean dataBean, String aqTime);
    /**
     * onReceive passes true only when cached data exists and its weather icon is
     * R.drawable.weather_99.
     */
    public abstract void onActionAdjustBackground(RemoteViews views, Context context, boolean isWhite);

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is placed.
        super.onEnabled(context);
        sendAnalyticsEvent(context, true);
        startPeriodicWork(context);
        if (!ContextUtils.canLaunchForegroundServiceInBackground(context))
            Toast.makeText(context, R.string.widget_alert_foreground_service_not_allow, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        sendAnalyticsEvent(context, false);
        // Runs after the last instance of this provider is removed; stopPeriodicWork keeps the job
        // while another widget kind is still placed.
        stopPeriodicWork(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches the standard update, enable and disable callbacks.
        super.onReceive(context, intent);
        // Null when nothing is cached or the JSON fails to parse; each case below must allow for
        // that.
        WidgetDataBean dataBean = getDataCache(context);
        if (intent != null && intent.getAction() != null) {
            // A fresh RemoteViews per broadcast, so it holds only what this call sets.
            RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId());
            String action = intent.getAction();
            // Chooses between the full update and the handler-only partial update below.
            boolean drawn = true;
            switch (action) {
                case WidgetConstant.ACTION_ADJUST_BACKGROUND:
                    // The index advances before the hook draws, so colour lookups inside it see
                    // the new value, e.g. 3 (white) becomes 4 (black).
                    updateBgColorIndex(context);
                    onActionAdjustBackground(views, context, dataBean != null && dataBean.getWeatherIconRes() == R.drawable.weather_99);
                    break;
                case AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED:
                case WidgetConstant.ACTION_UPDATE_DATA:
                    // With no cache, nothing is drawn, but the click handlers below are still
                    // pushed.
                    drawn = dataBean != null;
                    if (dataBean != null) {
                        onActionUpdateData(views, context, dataBean, getFormatTime(getLastUpdateTime(context)));
                        onActionAdjustBackground(views, context, dataBean.getWeatherIconRes() == R.drawable.weather_99);
                    }
                    break;
                case WidgetConstant.ACTION_FAVORITE_DATA:
                    onActionFavoriteData(views, context);
                    break;
                case WidgetConstant.ACTION_LOADING_DATA:
                case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                    // Re-enqueues the job under the same unique name, replacing any pending one,
                    // before the loading state is drawn.
                    startPeriodicWork(context);
                    onActionLoadingData(views, context);
                    break;
                case WidgetConstant.ACTION_NO_NETWORK:
                    onActionNoNetwork(views, context);
                    break;
                default:
                    // Any other action, including the enable and disable broadcasts, draws nothing
                    // and only refreshes the click handlers.
                    drawn = false;
                    break;
            }
            if (drawn) {
                // A full update replaces the views of every instance with this RemoteViews.
                notifyUI(context, views);
            } else {
                // A partial update merges only the click handlers set here, leaving each
                // instance's existing content in place.
                updateAppWidget(context, views, getCls(), getWidgetType(), getRootViewId());
                AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, getCls())), views);
            }
        }
    }

    private void notifyAllWidgets(Context context, String action) {
        List<String> currWidgets = WidgetConstant.checkAvailableWidgets(context);
        if (currWidgets.size() <= 0)
            return;
        for (String typeData : currWidgets) {
            Intent intent = new Intent();
            switch (typeData) {
                case "4_1":
                    intent.setClass(context, AppWidget_4_1.class);
                    break;
                case "4_2_Weather":
                    intent.setClass(context, AppWidget_4_2_Weather.class);
                    break;
                case "4_1_Weather":
                    intent.setClass(context, AppWidget_4_1_Weather.class);
                    break;
                case "4_2":
                    intent.setClass(context, AppWidget_4_2.class);
                    break;
            }
            intent.setAction(action);
            context.sendBroadcast(intent);
        }
    }

    private void notifyUI(Context context, RemoteViews views) {
        ComponentName provider = new ComponentName(context, getCls());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        updateAppWidget(context, views, getCls(), getWidgetType(), getRootViewId());
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(provider), views);
    }

    /**
     * Returns 0 when activity is null; otherwise asks ActivityIcon for the white variant when the
     * colour index is 0 or 4.
     */
    public int getActivityIconResId(Context context, String activity){
        return activity != null ? new ActivityIcon().activityResID(activity, isWhiteIcon(getColorIndex(context))) : 0 ;
    }
    public SharedPreferences getCachePreferences(Context context){
        return context.getSharedPreferences(WidgetConstant.WIDGET_CACHE_PREFERENCE, Context.MODE_PRIVATE);
    }
    /**
     * Returns {textColor, refreshIcon, locationIcon, invertIcon, background} and callers read it
     * by position, so keep this order. E.g. index 4 gives White text, the *_white icons and
     * shape_bg_black.
     */
    public int[] getColorStyles(Context context){
        int index = getColorIndex(context);
        int bgResId = WidgetConstant.colors[index];
        int textColor;
        int refreshIconResId;
        int locationIconResId;
        int invertIconResId;
        if(isWhiteIcon(index)){
            textColor = context.getResources().getColor(R.color.White);
            refreshIconResId = R.drawable.ic_refresh_white;
            locationIconResId = R.drawable.ic_near_me_white;
            invertIconResId = R.drawable.ic_invert_colors_white;
        }else{
            textColor = context.getResources().getColor(R.color.Black);
            refreshIconResId = R.drawable.ic_refresh;
            locationIconResId = R.drawable.ic_near_me;
            invertIconResId = R.drawable.ic_invert_colors;
        }
        return new int[]{textColor, refreshIconResId, locationIconResId, invertIconResId, bgResId};
    }
    /**
     * Read from the per-class preferences, not the shared cache file.
     */
    private int getColorIndex(Context context) {
        SharedPreferences shared = getSharedPreferences(context);
        return shared.getInt(WidgetConstant.WIDGET_COLOR, 3); // default index=3, mean white background
    }
    public WidgetDataBean getDataCache(Context context){
        SharedPreferences shared = getCachePreferences(context);
        // Gson returns null for a null string, so an empty cache yields null; malformed JSON is
        // logged below and also yields null.
        String cache = shared.getString(WidgetConstant.WIDGET_CACHE, null);
        WidgetDataBean data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(cache, WidgetDataBean.class);
        } catch (Exception e) {
            Log.e(TAG, "getDataCache: ", e);
        }
        return data;
    }
    private String getFormatTime(long timeMillis) {
        // Uses the default locale and time zone, e.g. 14:05 local time gives "14:05 " with a
        // trailing space.
        return new SimpleDateFormat("HH:mm").format(new Date(timeMillis)) + " ";
    }
    public long getLastUpdateTime(Context context) {
        SharedPreferences shared = getCachePreferences(context);
        // 0 when no update time has been stored.
        return shared.getLong(WidgetConstant.WIDGET_UPDATE_TIME, 0);
    }
    public SharedPreferences getSharedPreferences(Context context) {
        // The file is named after the concrete provider's simple class name, so each widget kind
        // keeps its own colour setting.
        return context.getSharedPreferences(getCls().getSimpleName(), Context.MODE_PRIVATE);
    }
    private boolean isWhiteIcon(int index){
        // Index 0 (fully transparent) and index 4 (black) use white text and icons; 1 to 3 use
        // black.
        return index == 4 || index == 0;
    }
    public boolean isNetworkConnected(Context context){
        // False when there is no active network or it is not connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Attaches four click handlers; every path in onReceive calls it because a new RemoteViews
     * carries none of the earlier ones.
     */
    private void updateAppWidget(Context context, RemoteViews views, Class<?> cls, String type, int rootViewId) {
        Intent switchIntent = new Intent(context, cls);
        switchIntent.putExtra(WidgetConstant.WIDGET_TYPE, type);
        // The action keeps this broadcast apart from the refresh one below even though both use
        // request code 0; FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        switchIntent.setAction(WidgetConstant.ACTION_ADJUST_BACKGROUND);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android 12 (S) and later requires an explicit mutability flag on each PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        // switch bg color
        PendingIntent switchPendingIntent = PendingIntent.getBroadcast(context, 0, switchIntent, flags);
        views.setOnClickPendingIntent(R.id.image_transparent, switchPendingIntent);

        Intent intent = new Intent(context, cls);
        intent.putExtra(WidgetConstant.WIDGET_TYPE, type);
        // The type is also stored under ACTION_UPDATE_MANUAL, which marks this loading broadcast
        // as coming from the refresh button.
        intent.putExtra(WidgetConstant.ACTION_UPDATE_MANUAL, type);
        intent.setAction(WidgetConstant.ACTION_LOADING_DATA);
        int refreshFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            refreshFlags |= PendingIntent.FLAG_MUTABLE;
        }
        // refresh
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, intent, refreshFlags);
        views.setOnClickPendingIntent(R.id.image_refresh, refreshPendingIntent);

        int flagMutableImmutable = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // These activity intents carry nothing to fill in, so they are made immutable on
            // Android 12 and later.
            flagMutableImmutable |= PendingIntent.FLAG_IMMUTABLE;
        }
        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, flagMutableImmutable);
        views.setOnClickPendingIntent(rootViewId, mainActivityPendingIntent);

        // alert text opens the main screen with the widget settings on top
        Intent settingIntent = new Intent(context, WidgetSettingActivity.class);
        Intent[] intents = new Intent[]{mainIntent, settingIntent};
        // getActivities starts both intents in order, so pressing Back in the settings screen
        // returns to the main screen.
        PendingIntent alertPendingIntent = PendingIntent.getActivities(context, 0, intents, flagMutableImmutable);
        views.setOnClickPendingIntent(R.id.text_widget_alert, alertPendingIntent);
    }

    private void updateBgColorIndex(Context context){
        // Cycles 0→1→2→3→4→0 over the five backgrounds in WidgetConstant.colors, e.g. (4 + 1) % 5
        // = 0.
        setColorIndex(context, (getColorIndex(context) + 1) % 5);
    }

    private void startPeriodicWork(Context context){
        int timeout = 30 ; // minutes
        // The job runs only while a network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest uploadWorkRequest =
                new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, timeout, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .build();
        // There is one unique name per package, shared by all widget kinds; REPLACE swaps any
        // pending job for this request.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(context.getPackageName() + WidgetConstant.WORKER_PERIODIC, ExistingPeriodicWorkPolicy.REPLACE, uploadWorkRequest);
    }

    private void stopPeriodicWork(Context context){
        List<String> currWidgets = WidgetConstant.checkAvailableWidgets(context);
        // Cancels only when none of the four widget kinds has an instance left.
        if(currWidgets.size() == 0)
        {
            WorkManager.getInstance(context).cancelUniqueWork(context.getPackageName() + WidgetConstant.WORKER_PERIODIC);
        }
    }

    private void sendAnalyticsEvent(Context context, boolean isEnable){
        AnalyticsManager.getInstance().setWidgetEnable(context, getWidgetName(), isEnable);
    }
    private void setColorIndex(Context context, int index){
        SharedPreferences shared = getSharedPreferences(context);
        SharedPreferences.Editor edit = shared.edit();
        edit.putInt(WidgetConstant.WIDGET_COLOR, index);
        // commit blocks until the write finishes; the new index is already in memory for the draw
        // that follows in onReceive.
        edit.commit();
    }
}
