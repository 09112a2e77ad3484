/*
 * Drives a home-screen widget that shows air-quality readings, with NewWidgetLocationService as
 * its data source. Lifecycle callbacks start that service with an action string to begin, refresh
 * or stop its work. The service answers with broadcasts whose action tells onReceive which state
 * to draw. onReceive rebuilds the whole RemoteViews on each call: it applies the state for the
 * action, repaints the last received data in the chosen background style, rewires every click
 * target, and pushes the result to all instances of this provider. Received data and its timestamp
 * live in static fields, while the style index persists in SharedPreferences named after the
 * class.
 */
package com.esri.arcgis.android.idt.EPA.HL.widgetNew;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.air.quality.android.client.main.base.analytics.AnalyticsTracker;
import app.air.quality.android.client.main.base.widget.ActivityIconResolver;
import app.air.quality.android.client.main.base.widget.WidgetBackgrounds;
import app.air.quality.android.client.main.base.widget.WidgetData;
import common.support.code.helper.LogMessageBuilder;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppWidget_4_2 extends AppWidgetProvider {

    /**
     * Background style index from 0 to 3, reloaded from preferences at the start of each
     * onReceive. Style 0 selects white text and icons, and any other value selects black. The
     * field is static because Android creates a new provider instance for each broadcast.
     */
    public static int widgetColor;
    public static String activityIcon;
    /**
     * Local time of the last successful data update, formatted as "HH:mm " with a trailing space
     * so it can be put directly in front of the finished-loading string.
     */
    public static String updateTime;
    /**
     * Last payload received with action_update_data, kept in memory so the other actions can
     * redraw it. While it is null, only the state views for the action are changed.
     */
    public static WidgetData widgetData;
    /**
     * Per-style colour and icon resources chosen in onReceive. They are recomputed on every
     * redraw, so they carry nothing from one broadcast to the next.
     */
    public int textColor;
    public int refreshIcon;
    public int locationIcon;
    public int invertIcon;

    public AppWidget_4_2() {
        super();
    }

    /**
     * Runs when the first instance of this widget is placed. It asks the service for first data,
     * passing the widget type and a page code, and records the added state for analytics. From API
     * 26 a service must be started with startForegroundService while the app may be in the
     * background, and that service then has to call startForeground promptly.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Intent intent = new Intent(context, NewWidgetLocationService.class);
        intent.putExtra("widget_type","4_2");
        intent.putExtra("page_code", "P_B1");
        intent.setAction("action_first_add");

        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        AnalyticsTracker.getInstance().trackWidgetState(context,AppWidget_4_2.class.getSimpleName(),true);
    }

    /**
     * Runs when the last instance is removed. It tells the service to stop foreground work for
     * this widget type and clears the stored style, so a widget added later starts again at style
     * 0.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Intent intent = LogMessageBuilder.createIntent(context, NewWidgetLocationService.class, "widget_type", "4_2", "action_stop_foreground");

        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        SharedPreferences preferences = context.getSharedPreferences(AppWidget_4_2.class.getSimpleName(), Context.MODE_PRIVATE);
        preferences.edit().clear().commit();

        AnalyticsTracker.getInstance().trackWidgetState(context,AppWidget_4_2.class.getSimpleName(),false);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }

        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Refresh work is handed to the service, which replies with broadcasts that onReceive draws.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Intent intent = LogMessageBuilder.createIntent(context, NewWidgetLocationService.class, "widget_type", "4_2", "action_update_data");

        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Central redraw path for every broadcast to this provider. A fresh RemoteViews is built from
     * the layout on each call, and updateAppWidget replaces the previous views, so each call must
     * set again every view it changes and every click handler.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        // super.onReceive has already dispatched the standard widget actions to the lifecycle
        // methods. Those actions then match no case below and only redraw the stored data.
        if(intent==null || intent.getAction()==null) return;

        final RemoteViews widgetRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_4_2);

        SharedPreferences preferences = context.getSharedPreferences(AppWidget_4_2.class.getSimpleName(), Context.MODE_PRIVATE);
        widgetColor = preferences.getInt("widget_color",0);

        switch (intent.getAction()){
            case "action_adjust_background":
                // Cycle through the four background styles
                widgetColor++;
                // Wraps after the fourth style: a stored 3 becomes 4 here and is reset to 0, which
                // keeps the index valid for WidgetBackgrounds.resources. commit writes
                // synchronously, so the next broadcast reads the new value.
                if (widgetColor==4) widgetColor=0;
                preferences.edit().putInt("widget_color",widgetColor).commit();
                break;
            case "action_update_data":
                // The payload is expected inside a Bundle extra under the same key. If the bundle
                // is missing or holds another type, the method returns before any view is pushed,
                // and the widget keeps what it showed.
                Bundle bundle = intent.getBundleExtra("widget_data");
                Object receivedData = bundle != null ? bundle.getSerializable("widget_data") : null;
                if (!(receivedData instanceof WidgetData)) return;

                widgetRemoteViews.setViewVisibility(R.id.text_widget_alert, View.GONE);
                widgetRemoteViews.setViewVisibility(R.id.layout_info, View.VISIBLE);

                widgetData = (WidgetData)receivedData;

                // Stamps the local time of receipt; for example, 14:05 gives "14:05 ", which is
                // later shown before the finish string.
                SimpleDateFormat inputDate = new SimpleDateFormat("HH:mm");
                updateTime = inputDate.format(new Date(System.currentTimeMillis()))+" ";
                break;
            case "action_favorite_data":
                // Shows the no-GPS alert in place of the info layout. The stored data is still
                // repainted below, only hidden.
                widgetRemoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
                widgetRemoteViews.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
                widgetRemoteViews.setViewVisibility(R.id.layout_info, View.GONE);
                break;
            case "action_loading_data":
                // Placeholder state: every data view is reset to dashes with neutral chip colours.
                // The repaint below skips this action, so stored data cannot overwrite the
                // placeholders.
                widgetRemoteViews.setTextViewText(R.id.text_aqi_value, "--");
                widgetRemoteViews.setTextViewText(R.id.text_aqi_status, "--");
                widgetRemoteViews.setInt(R.id.bg_aqi_status,"setColorFilter", Color.parseColor("#F1EFF6"));
                widgetRemoteViews.setTextViewText(R.id.text_location,"--/--");
                widgetRemoteViews.setTextViewText(R.id.text_update_time,context.getResources().getString(R.string.widget_data_loading));
                widgetRemoteViews.setTextViewText(R.id.text_pm25_value,"--");
                widgetRemoteViews.setTextViewText(R.id.text_activity_status,"--");
                widgetRemoteViews.setImageViewBitmap(R.id.image_activity_status, null);
                widgetRemoteViews.setTextViewText(R.id.text_air_status,"--");
                widgetRemoteViews.setInt(R.id.bg_air_status,"setColorFilter", Color.parseColor("#F1EFF6"));
                break;
            case "action_no_network":
                // The alert appears only if no network is connected when the broadcast is handled.
                // If a connection exists by then, the info layout is shown instead.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo!=null && activeNetworkInfo.isConnected();

                widgetRemoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
                widgetRemoteViews.setViewVisibility(R.id.text_widget_alert, isConnected ? View.GONE : View.VISIBLE);
                widgetRemoteViews.setViewVisibility(R.id.layout_info, isConnected ? View.VISIBLE : View.GONE);
                break;
            case "action_launch_app":
                // Opens the app's launcher activity, and SINGLE_TOP avoids a new copy when that
                // activity is already on top. The method returns before the redraw because nothing
                // on the widget changes.
                Intent intentLaunch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intentLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentLaunch);
                return;
        }

        // Repaints from stored data. Every colour string must be accepted by Color.parseColor,
        // such as "#RRGGBB", otherwise it throws and no update is pushed.
        if(widgetData!=null && !intent.getAction().equals("action_loading_data")){
            widgetRemoteViews.setTextViewText(R.id.text_aqi_value, widgetData.aqiValue);

            widgetRemoteViews.setTextViewText(R.id.text_aqi_status, widgetData.aqiStatus);
            widgetRemoteViews.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.aqiStatusTextColor));
            widgetRemoteViews.setInt(R.id.bg_aqi_status,"setColorFilter", Color.parseColor(widgetData.aqiStatusBackgroundColor));

            widgetRemoteViews.setTextViewText(R.id.text_location, widgetData.areaName+"/"+widgetData.siteName);
            widgetRemoteViews.setTextViewText(R.id.text_update_time,updateTime+context.getResources().getString(R.string.widget_data_finish));

            widgetRemoteViews.setTextViewText(R.id.text_pm25_value, widgetData.pm25Value);

            widgetRemoteViews.setTextViewText(R.id.text_activity_status, widgetData.activityStatus);
            activityIcon = widgetData.activityIconKey;

            widgetRemoteViews.setTextViewText(R.id.text_air_status, widgetData.airStatus);
            widgetRemoteViews.setTextColor(R.id.text_air_status, Color.parseColor(widgetData.airStatusTextColor));
            widgetRemoteViews.setInt(R.id.bg_air_status,"setColorFilter", Color.parseColor(widgetData.airStatusBackgroundColor));

            if (widgetColor==0){
                textColor = context.getResources().getColor(R.color.White);
                locationIcon = R.drawable.ic_near_me_white;
                refreshIcon = R.drawable.ic_refresh_white;
                invertIcon = R.drawable.ic_invert_colors_white;
            }else{
                textColor = context.getResources().getColor(R.color.Black);
                locationIcon = R.drawable.ic_near_me;
                refreshIcon = R.drawable.ic_refresh;
                invertIcon = R.drawable.ic_invert_colors;
            }

            // widgetColor indexes the background resource array directly.
            widgetRemoteViews.setInt(R.id.bg_4_2,"setBackgroundResource", WidgetBackgrounds.resources[widgetColor]);
            widgetRemoteViews.setTextColor(R.id.text_aqi_value,textColor);
            widgetRemoteViews.setTextColor(R.id.text_aqi_unit,textColor);
            widgetRemoteViews.setTextColor(R.id.text_location,textColor);
            widgetRemoteViews.setTextColor(R.id.text_update_time,textColor);
            widgetRemoteViews.setTextColor(R.id.text_pm25_title,textColor);
            widgetRemoteViews.setTextColor(R.id.text_pm25_value,textColor);
            widgetRemoteViews.setTextColor(R.id.text_air_forecast,textColor);
            widgetRemoteViews.setTextColor(R.id.text_activity_status,textColor);
            widgetRemoteViews.setImageViewResource(R.id.image_location,locationIcon);
            widgetRemoteViews.setImageViewResource(R.id.image_refresh,refreshIcon);
            widgetRemoteViews.setImageViewResource(R.id.image_transparent,invertIcon);

            // The icon lookup is told whether the white style is active, so the activity icon
            // matches the text colour.
            if(activityIcon!=null) widgetRemoteViews.setImageViewResource(R.id.image_activity_status,new ActivityIconResolver().getIconResource(activityIcon,widgetColor==0));
        }

        // Updating by component rather than by widget ids refreshes every placed instance at once.
        ComponentName componentName = new ComponentName(context, AppWidget_4_2.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Tapping the invert icon broadcasts action_adjust_background back to this provider, which
        // advances the style and redraws.
        widgetRemoteViews.setOnClickPendingIntent(R.id.image_transparent, PendingIntent.getBroadcast(context, 0, LogMessageBuilder.createIntent(context, AppWidget_4_2.class, "widget_type", "4_2", "action_adjust_background"), PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intentUpdate = new Intent(context, NewWidgetLocationService.class);
        intentUpdate.putExtra("widget_type","4_2");
        intentUpdate.putExtra("action_update_manual", "4_2");
        intentUpdate.setAction("action_update_data");

        PendingIntent pendingIntentUpdate;
        // Request code 2 keeps this PendingIntent apart from the weather widget's, which targets
        // the same service and action with code 3. PendingIntent matching ignores extras, so a
        // shared code would let FLAG_UPDATE_CURRENT overwrite one widget's extras with the
        // other's.
        if (Build.VERSION.SDK_INT >= 26) {
            pendingIntentUpdate = PendingIntent.getForegroundService(context,2, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntentUpdate = PendingIntent.getService(context,2, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        widgetRemoteViews.setOnClickPendingIntent(R.id.image_refresh, pendingIntentUpdate);
        // The alert text is also a refresh target, so tapping a no-network or no-GPS alert
        // retries.
        widgetRemoteViews.setOnClickPendingIntent(R.id.text_widget_alert, pendingIntentUpdate);

        widgetRemoteViews.setOnClickPendingIntent(R.id.layout_4_2, PendingIntent.getBroadcast(context, 0, LogMessageBuilder.createIntent(context, AppWidget_4_2.class, "widget_type", "4_2", "action_launch_app"), PendingIntent.FLAG_UPDATE_CURRENT));

        appWidgetManager.updateAppWidget(componentName, widgetRemoteViews);
    }
}
