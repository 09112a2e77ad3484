/*
 * Drives a home-screen widget that shows an air-quality value and status, the county/site, the
 * temperature with a weather icon, and the last update time. The lifecycle callbacks ask
 * NewWidgetLocationService to first add, update or stop, always tagging the intent with widget
 * type "4_1_Weather". onReceive rebuilds the whole RemoteViews for each custom action and sends it
 * to every instance of this provider. The last WidgetData and its timestamp live in static fields
 * shared across broadcasts. The background style index persists in SharedPreferences named after
 * the class.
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

import shared.util.intent.factory.IntentFactory;
import com.esri.arcgis.android.idt.EPA.HL.analytics.AnalyticsTracker;
import com.esri.arcgis.android.idt.EPA.HL.widget.WidgetColors;
import com.esri.arcgis.android.idt.EPA.HL.widget.WidgetData;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppWidget_4_1_Weather extends AppWidgetProvider {
    /**
     * Background style index, read from preferences on every broadcast and only written by the
     * wrap-around cycle, so it stays within 0–3. 0 means white text and icons, any other value
     * means black.
     */
    public static int widgetColor;
    /**
     * Static so that it survives the per-broadcast provider instances. It holds the most recent
     * data from an update broadcast, and while it is null the data redraw is skipped.
     */
    public static WidgetData widgetData;
    /**
     * Time of the last accepted update with a trailing space, e.g. "09:30 ", shown before the
     * finished-loading string.
     */
    public static String updateTimeText;
    /**
     * Recomputed from widgetColor in each redraw and only used inside that call.
     */
    public int textColor;
    public int refreshIcon;
    public int locationIcon;
    public int invertIcon;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 每次更新數據
        Intent updateIntent = IntentFactory.create(context, NewWidgetLocationService.class, "widget_type", "4_1_Weather", "action_update_data");
        // On API 26 and later, startForegroundService is needed to start a service from the
        // background, and the service must then enter the foreground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(updateIntent);
        } else {
            context.startService(updateIntent);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled,
        // onDisabled and onDeleted first; custom actions are handled below.
        super.onReceive(context, intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }

        // Init useful variable
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_4_1_weather);
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppWidget_4_1_Weather.class.getSimpleName(), Context.MODE_PRIVATE);
        // Falls back to 0 when no value is stored, e.g. after onDisabled has cleared the
        // preferences.
        widgetColor = sharedPreferences.getInt("widget_color", 0);

        switch (intent.getAction()) {
            case "action_loading_data":
                // Dash placeholders and a fixed placeholder weather icon. The redraw block below
                // excludes this action, so the placeholders are not replaced by cached data.
                remoteViews.setTextViewText(R.id.text_aqi_value, "--");
                remoteViews.setTextViewText(R.id.text_aqi_status, "--");
                remoteViews.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor("#F1EFF6"));
                remoteViews.setTextViewText(R.id.text_location, "--/--");
                remoteViews.setTextViewText(R.id.text_temperature, "--℃");
                remoteViews.setImageViewResource(R.id.image_temperature, R.drawable.night_99);
                remoteViews.setTextViewText(R.id.text_update_time, context.getResources().getString(R.string.widget_data_loading));
                break;
            case "action_update_data":
                // A missing or unreadable payload returns before updateAppWidget, so the widget
                // keeps whatever it showed before.
                WidgetData receivedData = readWidgetData(intent);
                if (receivedData == null) {
                    return;
                }
                remoteViews.setViewVisibility(R.id.text_widget_alert, View.GONE);
                remoteViews.setViewVisibility(R.id.layout_info, View.VISIBLE);
                widgetData = receivedData;
                // Timestamp taken when the data arrives, in 24-hour form and the default time
                // zone; e.g. 09:30 gives "09:30 ".
                updateTimeText = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())) + " ";
                break;
            case "action_favorite_data":
                // Replaces the info panel with the no-GPS alert, which is wired to the manual
                // refresh further down.
                remoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
                remoteViews.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.layout_info, View.GONE);
                break;
            case "action_adjust_background":
                // Advances the style 0→1→2→3 and wraps 4 back to 0. The synchronous commit makes
                // the new index visible to the very next broadcast.
                widgetColor++;
                if (widgetColor == 4) {
                    // 共有四種微件樣式
                    widgetColor = 0;
                }
                sharedPreferences.edit().putInt("widget_color", widgetColor).commit();
                break;
            case "action_launch_app":
                // Brings up the app's launcher activity, using SINGLE_TOP to reuse it if it is
                // already on top, and returns without redrawing the widget.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launchIntent);
                return;
            case "action_no_network":
                // The alert is shown only when there is no active network or it is not connected;
                // otherwise the info panel is restored.
                boolean networkAvailable = false;
                final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                if (null != activeNetwork) {
                    if (activeNetwork.isConnected()) {
                        networkAvailable = true;
                    }
                }
                remoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
                remoteViews.setViewVisibility(R.id.text_widget_alert, (networkAvailable) ? View.GONE : View.VISIBLE);
                remoteViews.setViewVisibility(R.id.layout_info, (networkAvailable) ? View.VISIBLE : View.GONE);
                break;
        }

        // Applies to every action except loading, including standard broadcasts that match no
        // case, so those also repaint the cached data in the current style.
        if (widgetData != null) {
            if (!intent.getAction().equals("action_loading_data")) {
                remoteViews.setTextViewText(R.id.text_aqi_value, widgetData.aqiValue);
                remoteViews.setTextViewText(R.id.text_aqi_status, widgetData.aqiStatus);
                remoteViews.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.statusTextColor));
                remoteViews.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor(widgetData.statusBackgroundColor));
                remoteViews.setTextViewText(R.id.text_location, widgetData.county + "/" + widgetData.site);
                // The Celsius sign is appended, e.g. a temperature of 23 gives "23℃". weatherIcon
                // is passed directly as a drawable resource id.
                remoteViews.setTextViewText(R.id.text_temperature, widgetData.temperature + "℃");
                remoteViews.setImageViewResource(R.id.image_temperature, widgetData.weatherIcon);
                remoteViews.setTextViewText(R.id.text_update_time, updateTimeText + context.getResources().getString(R.string.widget_data_finish));

                // 依背景樣式套用對應的文字顏色與圖示
                if (widgetColor == 0) {
                    textColor = context.getResources().getColor(R.color.White);
                    refreshIcon = R.drawable.ic_refresh_white;
                    locationIcon = R.drawable.ic_near_me_white;
                    invertIcon = R.drawable.ic_invert_colors_white;
                } else {
                    textColor = context.getResources().getColor(R.color.Black);
                    refreshIcon = R.drawable.ic_refresh;
                    locationIcon = R.drawable.ic_near_me;
                    invertIcon = R.drawable.ic_invert_colors;
                }
                // The background drawable comes from WidgetColors.backgrounds at the style index,
                // values 0–3.
                remoteViews.setInt(R.id.bg_4_1_weather, "setBackgroundResource", WidgetColors.backgrounds[widgetColor]);
                remoteViews.setTextColor(R.id.text_aqi_value, textColor);
                remoteViews.setTextColor(R.id.text_aqi_unit, textColor);
                remoteViews.setTextColor(R.id.text_location, textColor);
                remoteViews.setTextColor(R.id.text_update_time, textColor);
                // Unlike the plain widget, the temperature text also follows the style color.
                remoteViews.setTextColor(R.id.text_temperature, textColor);
                remoteViews.setImageViewResource(R.id.image_location, locationIcon);
                remoteViews.setImageViewResource(R.id.image_refresh, refreshIcon);
                remoteViews.setImageViewResource(R.id.image_transparent, invertIcon);
            }
        }

        // Update widget view
        ComponentName theWidget = new ComponentName(context, AppWidget_4_1_Weather.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        // 切換背景顏色
        PendingIntent adjustPendingIntent = PendingIntent.getBroadcast(context, 0, IntentFactory.create(context, AppWidget_4_1_Weather.class, "widget_type", "4_1_Weather", "action_adjust_background"), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.image_transparent, adjustPendingIntent);

        // 手動更新資料
        Intent refreshingIntent = new Intent(context, NewWidgetLocationService.class);
        refreshingIntent.putExtra("widget_type", "4_1_Weather");
        refreshingIntent.putExtra("action_update_manual", "4_1_Weather");
        refreshingIntent.setAction("action_update_data");
        PendingIntent refreshIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request code 1 with FLAG_UPDATE_CURRENT: a matching existing PendingIntent is reused
            // and its extras are replaced.
            refreshIntent = PendingIntent.getForegroundService(context, 1, refreshingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            refreshIntent = PendingIntent.getService(context, 1, refreshingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.image_refresh, refreshIntent);
        // The alert text shares the refresh intent, so tapping a no-network or no-GPS message
        // retries.
        remoteViews.setOnClickPendingIntent(R.id.text_widget_alert, refreshIntent);

        // 點擊微件時打開APP
        PendingIntent openAppPendingIntent = PendingIntent.getBroadcast(context, 0, IntentFactory.create(context, AppWidget_4_1_Weather.class, "widget_type", "4_1_Weather", "action_launch_app"), PendingIntent.FLAG_UPDATE_CURRENT);
        // A tap anywhere else on the widget broadcasts action_launch_app to this provider.
        remoteViews.setOnClickPendingIntent(R.id.layout_4_1_weather, openAppPendingIntent);
        manager.updateAppWidget(theWidget, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // 當微件第一次在桌面上新增才會進入
        Intent serviceIntent = new Intent(context, NewWidgetLocationService.class);
        serviceIntent.putExtra("widget_type", "4_1_Weather");
        serviceIntent.putExtra("page_code", "P_A2");
        serviceIntent.setAction("action_first_add");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        AnalyticsTracker.getInstance().trackWidgetEnabled(context, "AppWidget_4_1_Weather", true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // 當微件移除後才進入（若桌面上還有其他的微件就不會進入）
        Intent stopService = IntentFactory.create(context, NewWidgetLocationService.class, "widget_type", "4_1_Weather", "action_stop_foreground");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(stopService);
        } else {
            context.startService(stopService);
        }

        // 清除 Shared Preferences
        context.getSharedPreferences(AppWidget_4_1_Weather.class.getSimpleName(), Context.MODE_PRIVATE).edit().clear().commit();
        AnalyticsTracker.getInstance().trackWidgetEnabled(context, "AppWidget_4_1_Weather", false);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // 解註冊 broadcast receiver
        try {
            // unregisterReceiver throws IllegalArgumentException when this receiver was not
            // registered via the context; the exception is logged and swallowed.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Reads a Bundle stored as a parcelable under "widget_data" and takes the Serializable
     * WidgetData inside it under the same key. It returns null when either layer is absent or of
     * the wrong type, or when a RuntimeException occurs during unmarshalling.
     */
    private static WidgetData readWidgetData(Intent intent) {
        try {
            Object extra = intent.getParcelableExtra("widget_data");
            if (extra instanceof Bundle) {
                Object data = ((Bundle) extra).getSerializable("widget_data");
                if (data instanceof WidgetData) {
                    return (WidgetData) data;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
