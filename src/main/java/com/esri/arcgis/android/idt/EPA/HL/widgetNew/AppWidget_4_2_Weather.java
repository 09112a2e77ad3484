/*
 * Drives a home-screen widget that combines weather (temperature and UV index) with air-quality
 * readings, fed by NewWidgetLocationService. Lifecycle callbacks start that service with action
 * strings to begin, refresh or stop its work, tagged with this widget's type. The service replies
 * with broadcasts that onReceive turns into a complete RemoteViews: the state for the action, the
 * last received data, the background style, and all click targets. The result is then pushed to
 * every instance. Data and update time persist in static fields, and the style index is kept in
 * SharedPreferences named after this class.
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

public class AppWidget_4_2_Weather extends AppWidgetProvider {

    /**
     * Background style index from 0 to 3, read again from preferences on every broadcast. 0 means
     * white text and icons, and 1 to 3 mean black. The field is static because each broadcast is
     * handled by a new provider instance.
     */
    public static int widgetColor;
    public static String activityIcon;
    /**
     * Last payload from action_update_data, reused by all other actions to redraw. While it is
     * null, only the state views for the current action are changed.
     */
    public static WidgetData weatherData;
    /**
     * Receipt time as "HH:mm " with a trailing space, placed before the finished-loading string.
     */
    public static String updateTime;
    /**
     * Colour and icon resources for the current style, recomputed on each redraw and never read
     * across broadcasts.
     */
    public int textColor;
    public int refreshIcon;
    public int locationIcon;
    public int invertIcon;

    public AppWidget_4_2_Weather() {
        super();
    }

    /**
     * First instance placed: starts the service with this widget's type, a page code and
     * action_first_add, then records the added state for analytics. On API 26 and above the
     * service has to be started as a foreground service and must promote itself promptly.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Intent intent = new Intent(context, NewWidgetLocationService.class);
        intent.putExtra("widget_type","4_2_Weather");
        intent.putExtra("page_code", "P_B2");
        intent.setAction("action_first_add");

        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        AnalyticsTracker.getInstance().trackWidgetState(context,AppWidget_4_2_Weather.class.getSimpleName(),true);
    }

    /**
     * Last instance removed: asks the service to stop foreground work for this type and clears the
     * preferences, so the background style falls back to 0 for the next widget.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Intent intent = LogMessageBuilder.createIntent(context, NewWidgetLocationService.class, "widget_type", "4_2_Weather", "action_stop_foreground");

        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        SharedPreferences preferences = context.getSharedPreferences(AppWidget_4_2_Weather.class.getSimpleName(), Context.MODE_PRIVATE);
        preferences.edit().clear().commit();

        AnalyticsTracker.getInstance().trackWidgetState(context,AppWidget_4_2_Weather.class.getSimpleName(),false);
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
     * Each scheduled update asks the service for fresh data; the views change only when the
     * service broadcasts back.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = LogMessageBuilder.createIntent(context, NewWidgetLocationService.class, "widget_type", "4_2_Weather", "action_update_data");

        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Handles every broadcast sent to this provider. Because a new RemoteViews is built and
     * updateAppWidget replaces the previous views, every call must set again the views it changes
     * and all click handlers.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        // Standard widget broadcasts have already been dispatched by super.onReceive; they fall
        // through the switch and simply redraw the stored data.
        if(intent==null || intent.getAction()==null) return;

        final RemoteViews widgetRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_4_2_weather);

        SharedPreferences preferences = context.getSharedPreferences(AppWidget_4_2_Weather.class.getSimpleName(), Context.MODE_PRIVATE);
        widgetColor = preferences.getInt("widget_color",0);

        switch (intent.getAction()){
            case "action_adjust_background":
                // Cycle through the four background styles
                widgetColor++;
                // Wraps the style after the fourth one: stored 3 becomes 4 and is reset to 0, so
                // the array index never goes past 3. commit is synchronous, so the next broadcast
                // sees the new index.
                if (widgetColor==4) widgetColor=0;
                preferences.edit().putInt("widget_color",widgetColor).commit();
                break;
            case "action_update_data":
                // A missing bundle or a non-WidgetData payload returns before anything is pushed,
                // leaving the widget unchanged.
                Bundle bundle = intent.getBundleExtra("widget_data");
                Object receivedData = bundle != null ? bundle.getSerializable("widget_data") : null;
                if (!(receivedData instanceof WidgetData)) return;

                widgetRemoteViews.setViewVisibility(R.id.text_widget_alert, View.GONE);
                widgetRemoteViews.setViewVisibility(R.id.layout_info, View.VISIBLE);

                weatherData = (WidgetData)receivedData;

                // For example, data received at 09:30 gives "09:30 ".
                SimpleDateFormat inputDate = new SimpleDateFormat("HH:mm");
                updateTime = inputDate.format(new Date(System.currentTimeMillis()))+" ";
                break;
            case "action_favorite_data":
                // No-GPS state: the alert replaces the info layout, while stored data is still
                // repainted underneath it.
                widgetRemoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
                widgetRemoteViews.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
                widgetRemoteViews.setViewVisibility(R.id.layout_info, View.GONE);
                break;
            case "action_loading_data":
                // Loading state resets location, time, temperature, air, activity and UV views to
                // dashes with neutral chip colours. The repaint block below excludes this action
                // so the placeholders stay visible.
                widgetRemoteViews.setTextViewText(R.id.text_location,"--/--");
                widgetRemoteViews.setTextViewText(R.id.text_update_time,context.getResources().getString(R.string.widget_data_loading));
                widgetRemoteViews.setTextViewText(R.id.text_temperature,"--");
                widgetRemoteViews.setImageViewBitmap(R.id.image_temperature, null);
                widgetRemoteViews.setTextViewText(R.id.text_aqi_value, "--");
                widgetRemoteViews.setTextViewText(R.id.text_aqi_status, "--");
                widgetRemoteViews.setInt(R.id.bg_aqi_status,"setColorFilter", Color.parseColor("#F1EFF6"));
                widgetRemoteViews.setTextViewText(R.id.text_activity_status,"--");
                widgetRemoteViews.setImageViewBitmap(R.id.image_activity_status, null);
                widgetRemoteViews.setTextViewText(R.id.text_uvi_value,"--");
                widgetRemoteViews.setInt(R.id.bg_uvi_status,"setColorFilter", Color.parseColor("#F1EFF6"));
                widgetRemoteViews.setTextViewText(R.id.text_air_status,"--");
                widgetRemoteViews.setInt(R.id.bg_air_status,"setColorFilter", Color.parseColor("#F1EFF6"));
                break;
            case "action_no_network":
                // Connectivity is checked again at handling time. The alert shows only if there is
                // still no connected network; otherwise the info layout is restored.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo!=null && activeNetworkInfo.isConnected();

                widgetRemoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
                widgetRemoteViews.setViewVisibility(R.id.text_widget_alert, isConnected ? View.GONE : View.VISIBLE);
                widgetRemoteViews.setViewVisibility(R.id.layout_info, isConnected ? View.VISIBLE : View.GONE);
                break;
            case "action_launch_app":
                // Opens the app's launcher activity and returns without pushing views, since the
                // widget itself does not change.
                Intent intentLaunch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intentLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentLaunch);
                return;
        }

        // Repaint from stored data. Every colour field must be a string that Color.parseColor
        // accepts, or the call throws before updateAppWidget.
        if(weatherData!=null && !intent.getAction().equals("action_loading_data")){

            widgetRemoteViews.setTextViewText(R.id.text_location, weatherData.areaName+"/"+weatherData.siteName);
            widgetRemoteViews.setTextViewText(R.id.text_update_time,updateTime+context.getResources().getString(R.string.widget_data_finish));
            // Appends the Celsius sign to the raw value, so 28 is shown as "28℃".
            widgetRemoteViews.setTextViewText(R.id.text_temperature, weatherData.temperature+"℃");
            // temperatureIcon is used directly as a drawable resource id.
            widgetRemoteViews.setImageViewResource(R.id.image_temperature, weatherData.temperatureIcon);
            widgetRemoteViews.setTextViewText(R.id.text_aqi_value, weatherData.aqiValue);
            widgetRemoteViews.setTextViewText(R.id.text_aqi_status, weatherData.aqiStatus);
            widgetRemoteViews.setTextColor(R.id.text_aqi_status, Color.parseColor(weatherData.aqiStatusTextColor));
            widgetRemoteViews.setInt(R.id.bg_aqi_status,"setColorFilter", Color.parseColor(weatherData.aqiStatusBackgroundColor));

            widgetRemoteViews.setTextViewText(R.id.text_activity_status, weatherData.activityStatus);
            activityIcon = weatherData.activityIconKey;

            // Prefixes the label, so a UV value of 7 reads "UVI 7"; its text and chip colours come
            // from the payload.
            widgetRemoteViews.setTextViewText(R.id.text_uvi_value, "UVI "+weatherData.uviValue);
            widgetRemoteViews.setTextColor(R.id.text_uvi_value, Color.parseColor(weatherData.uviTextColor));
            widgetRemoteViews.setInt(R.id.bg_uvi_status,"setColorFilter", Color.parseColor(weatherData.uviBackgroundColor));

            widgetRemoteViews.setTextViewText(R.id.text_air_status, weatherData.airStatus);
            widgetRemoteViews.setTextColor(R.id.text_air_status, Color.parseColor(weatherData.airStatusTextColor));
            widgetRemoteViews.setInt(R.id.bg_air_status,"setColorFilter", Color.parseColor(weatherData.airStatusBackgroundColor));

            // Style 0 uses white text and icons; styles 1 to 3 use black.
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

            // The style index selects the background resource directly.
            widgetRemoteViews.setInt(R.id.bg_4_2_weather,"setBackgroundResource", WidgetBackgrounds.resources[widgetColor]);
            widgetRemoteViews.setTextColor(R.id.text_aqi_value,textColor);
            widgetRemoteViews.setTextColor(R.id.text_aqi_unit,textColor);
            widgetRemoteViews.setTextColor(R.id.text_location,textColor);
            widgetRemoteViews.setTextColor(R.id.text_update_time,textColor);
            widgetRemoteViews.setTextColor(R.id.text_air_forecast,textColor);
            widgetRemoteViews.setTextColor(R.id.text_activity_status,textColor);
            widgetRemoteViews.setTextColor(R.id.text_temperature,textColor);
            widgetRemoteViews.setImageViewResource(R.id.image_location,locationIcon);
            widgetRemoteViews.setImageViewResource(R.id.image_refresh,refreshIcon);
            widgetRemoteViews.setImageViewResource(R.id.image_transparent,invertIcon);

            // The icon lookup is told whether the white style is active, so the activity icon
            // follows the text colour.
            if(activityIcon!=null) widgetRemoteViews.setImageViewResource(R.id.image_activity_status,new ActivityIconResolver().getIconResource(activityIcon,widgetColor==0));
        }

        // Updating by component refreshes every placed instance of this widget together.
        ComponentName componentName = new ComponentName(context, AppWidget_4_2_Weather.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // The invert icon broadcasts action_adjust_background back here, which advances and saves
        // the style and then redraws.
        widgetRemoteViews.setOnClickPendingIntent(R.id.image_transparent, PendingIntent.getBroadcast(context, 0, LogMessageBuilder.createIntent(context, AppWidget_4_2_Weather.class, "widget_type", "4_2_Weather", "action_adjust_background"), PendingIntent.FLAG_UPDATE_CURRENT));

        // Manual refresh starts the service directly with action_update_data and an extra marking
        // the request as manual for this widget type.
        Intent intentUpdate = new Intent(context, NewWidgetLocationService.class);
        intentUpdate.putExtra("widget_type","4_2_Weather");
        intentUpdate.putExtra("action_update_manual", "4_2_Weather");
        intentUpdate.setAction("action_update_data");

        PendingIntent pendingIntentUpdate;
        if (Build.VERSION.SDK_INT >= 26) {
            // Request code 3 separates this PendingIntent from the other widget's code 2 for the
            // same service and action. Extras are not part of PendingIntent matching, so with a
            // shared code FLAG_UPDATE_CURRENT would replace one widget's type extras with the
            // other's.
            pendingIntentUpdate = PendingIntent.getForegroundService(context,3, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntentUpdate = PendingIntent.getService(context,3, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        widgetRemoteViews.setOnClickPendingIntent(R.id.image_refresh, pendingIntentUpdate);
        // Tapping the alert text also refreshes, so a no-network or no-GPS state can be retried
        // from the alert.
        widgetRemoteViews.setOnClickPendingIntent(R.id.text_widget_alert, pendingIntentUpdate);

        // Taps on the root layout broadcast action_launch_app, which opens the app.
        widgetRemoteViews.setOnClickPendingIntent(R.id.layout_4_2_weather, PendingIntent.getBroadcast(context, 0, LogMessageBuilder.createIntent(context, AppWidget_4_2_Weather.class, "widget_type", "4_2_Weather", "action_launch_app"), PendingIntent.FLAG_UPDATE_CURRENT));

        appWidgetManager.updateAppWidget(componentName, widgetRemoteViews);
    }
}
