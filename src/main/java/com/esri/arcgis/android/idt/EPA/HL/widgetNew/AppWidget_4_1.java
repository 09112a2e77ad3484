/*
 * Drives a home-screen widget that shows an air-quality value and status, the county/site and the
 * time of the last update. The lifecycle callbacks start NewWidgetLocationService with actions for
 * first add, periodic update and stop. onReceive turns each custom action broadcast into a newly
 * built RemoteViews and pushes it to every instance of this provider. The last received WidgetData
 * and its timestamp are kept in static fields, so later broadcasts such as a background change can
 * redraw without new data. The chosen background index is stored in SharedPreferences named after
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

public class AppWidget_4_1 extends AppWidgetProvider {
    /**
     * Background style index, reloaded from preferences at the start of every onReceive; only the
     * wrap-around cycle below writes it, so it stays within 0–3. 0 selects white text and icons,
     * 1–3 select black.
     */
    public static int widgetColor;
    /**
     * Static because the system creates a new provider instance for each broadcast. Holds the last
     * data read from an update broadcast and stays null until one arrives, and the data redraw is
     * skipped while it is null.
     */
    public static WidgetData widgetData;
    /**
     * Clock time of the last accepted update plus a trailing space, e.g. "14:05 ", placed in front
     * of the finished-loading string.
     */
    public static String updateTimeText;
    /**
     * Chosen from widgetColor during each redraw in onReceive and used only within that call.
     */
    public int textColor;
    public int refreshIcon;
    public int locationIcon;
    public int invertIcon;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 每次更新數據
        Intent updateIntent = IntentFactory.create(context, NewWidgetLocationService.class, "widget_type", "4_1", "action_update_data");
        // From API 26 a service start from the background must go through startForegroundService,
        // which requires the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(updateIntent);
        } else {
            context.startService(updateIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts (update, enabled, disabled,
        // deleted) to the callbacks below before the custom actions are handled here.
        super.onReceive(context, intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }

        // Init useful variable
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_4_1);
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppWidget_4_1.class.getSimpleName(), Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is saved, including after onDisabled has cleared the file.
        widgetColor = sharedPreferences.getInt("widget_color", 0);

        switch (intent.getAction()) {
            case "action_loading_data":
                // Placeholders only: the redraw block below skips this action, so cached data does
                // not overwrite them, and background and icon colors are not applied in this case.
                remoteViews.setTextViewText(R.id.text_aqi_value, "--");
                remoteViews.setTextViewText(R.id.text_aqi_status, "--");
                remoteViews.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor("#F1EFF6"));
                remoteViews.setTextViewText(R.id.text_location, "--/--");
                remoteViews.setTextViewText(R.id.text_update_time, context.getResources().getString(R.string.widget_data_loading));
                break;
            case "action_update_data":
                // If the data is missing or unreadable, the broadcast ends without calling
                // updateAppWidget, and the previous views stay on screen.
                WidgetData receivedData = readWidgetData(intent);
                if (receivedData == null) {
                    return;
                }
                remoteViews.setViewVisibility(R.id.text_widget_alert, View.GONE);
                remoteViews.setViewVisibility(R.id.layout_info, View.VISIBLE);
                widgetData = receivedData;
                // Stamped when the broadcast is received, in the device's default time zone and
                // 24-hour form; e.g. a broadcast at 14:05 gives "14:05 ".
                updateTimeText = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())) + " ";
                break;
            case "action_favorite_data":
                // Shows the no-GPS alert in place of the info panel; the alert is bound to the
                // manual refresh intent further down.
                remoteViews.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
                remoteViews.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.layout_info, View.GONE);
                break;
            case "action_adjust_background":
                // Cycles 0→1→2→3→0; e.g. 3 becomes 4 and wraps to 0. commit writes synchronously,
                // so the next broadcast reads the new index.
                widgetColor++;
                if (widgetColor == 4) {
                    // 共有四種微件樣式
                    widgetColor = 0;
                }
                sharedPreferences.edit().putInt("widget_color", widgetColor).commit();
                break;
            case "action_launch_app":
                // Opens the app's launcher activity, and FLAG_ACTIVITY_SINGLE_TOP reuses it if it
                // is already on top. The early return skips the widget refresh entirely.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launchIntent);
                return;
            case "action_no_network":
                // Although the action is named for a missing network, the alert is shown only when
                // the active network is absent or not connected. With a connection the info panel
                // stays visible.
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

        // Runs for every action except loading, including the standard widget broadcasts that
        // match no case above, so any such broadcast repaints the cached data in the current
        // style.
        if (widgetData != null) {
            if (!intent.getAction().equals("action_loading_data")) {
                remoteViews.setTextViewText(R.id.text_aqi_value, widgetData.aqiValue);
                remoteViews.setTextViewText(R.id.text_aqi_status, widgetData.aqiStatus);
                // The color strings in WidgetData go through Color.parseColor, which accepts forms
                // such as #RRGGBB.
                remoteViews.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.statusTextColor));
                remoteViews.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor(widgetData.statusBackgroundColor));
                remoteViews.setTextViewText(R.id.text_location, widgetData.county + "/" + widgetData.site);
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
                // The style index selects a drawable from WidgetColors.backgrounds, so that array
                // is indexed with values 0–3.
                remoteViews.setInt(R.id.bg_4_1, "setBackgroundResource", WidgetColors.backgrounds[widgetColor]);
                remoteViews.setTextColor(R.id.text_aqi_value, textColor);
                remoteViews.setTextColor(R.id.text_aqi_unit, textColor);
                remoteViews.setTextColor(R.id.text_location, textColor);
                remoteViews.setTextColor(R.id.text_update_time, textColor);
                remoteViews.setImageViewResource(R.id.image_location, locationIcon);
                remoteViews.setImageViewResource(R.id.image_refresh, refreshIcon);
                remoteViews.setImageViewResource(R.id.image_transparent, invertIcon);
            }
        }

        // Update widget view
        ComponentName theWidget = new ComponentName(context, AppWidget_4_1.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());

        // 切換背景顏色
        PendingIntent adjustPendingIntent = PendingIntent.getBroadcast(context, 0, IntentFactory.create(context, AppWidget_4_1.class, "widget_type", "4_1", "action_adjust_background"), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.image_transparent, adjustPendingIntent);

        // 手動更新資料
        Intent refreshingIntent = new Intent(context, NewWidgetLocationService.class);
        refreshingIntent.putExtra("widget_type", "4_1");
        refreshingIntent.putExtra("action_update_manual", "4_1");
        refreshingIntent.setAction("action_update_data");
        PendingIntent refreshIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            refreshIntent = PendingIntent.getForegroundService(context, 0, refreshingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            refreshIntent = PendingIntent.getService(context, 0, refreshingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.image_refresh, refreshIntent);
        // The alert text is tappable as well, so a no-network or no-GPS message also works as a
        // retry button.
        remoteViews.setOnClickPendingIntent(R.id.text_widget_alert, refreshIntent);

        // 點擊微件打開APP
        PendingIntent openAppPendingIntent = PendingIntent.getBroadcast(context, 0, IntentFactory.create(context, AppWidget_4_1.class, "widget_type", "4_1", "action_launch_app"), PendingIntent.FLAG_UPDATE_CURRENT);
        // A tap anywhere else on the widget comes back here as action_launch_app.
        remoteViews.setOnClickPendingIntent(R.id.layout_4_1, openAppPendingIntent);
        manager.updateAppWidget(theWidget, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // 當微件第一次在桌面上新增才會進入
        Intent serviceIntent = new Intent(context, NewWidgetLocationService.class);
        serviceIntent.putExtra("widget_type", "4_1");
        serviceIntent.putExtra("page_code", "P_A1");
        serviceIntent.setAction("action_first_add");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

        AnalyticsTracker.getInstance().trackWidgetEnabled(context, "AppWidget_4_1", true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // 當微件移除後才進入（若桌面上還有其他的微件就不會進入）
        Intent stopService = IntentFactory.create(context, NewWidgetLocationService.class, "widget_type", "4_1", "action_stop_foreground");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(stopService);
        } else {
            context.startService(stopService);
        }
        // 清除 Shared Preferences
        context.getSharedPreferences(AppWidget_4_1.class.getSimpleName(), Context.MODE_PRIVATE).edit().clear().commit();
        AnalyticsTracker.getInstance().trackWidgetEnabled(context, "AppWidget_4_1", false);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // 解註冊 broadcast receiver
        try {
            // unregisterReceiver throws IllegalArgumentException when this receiver was not
            // registered through the context; the exception is logged and otherwise ignored.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Expects a Bundle parcelable under "widget_data" that holds a Serializable WidgetData under
     * the same key. Returns null if either layer is missing or has another type, or if
     * unmarshalling throws a RuntimeException.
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
