/*
 * Draws the home-screen widget laid out by widget_layout4_1, showing a county/town, pm25, psi and
 * uvi readings and the time of the last update, with WidgetLocationService as its data source. The
 * lifecycle callbacks start or stop that service and turn an analytics flag on or off. onReceive
 * handles the service's broadcasts: "processing" shows placeholders, "reflash_click_button"
 * advances a saved background counter, and "update_location" copies new readings into static
 * fields. Every broadcast except "processing" then redraws from those statics, rewires the three
 * tap targets to send actions back to the service, and passes the intent to the base class, which
 * dispatches the standard widget callbacks.
 */
package com.esri.arcgis.android.idt.EPA.HL.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import com.esri.arcgis.android.idt.EPA.HL.analytics.AnalyticsTracker;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.Date;

public class WeatherWidget extends AppWidgetProvider {
    public String tag = "WeatherWidget";
    /**
     * Display state lives in statics so it lasts between broadcasts while the process lives. Every
     * instance of this widget shares it, and a new process starts again from these placeholders.
     */
    public static String county = "---";
    public static String town = "---";
    public static int locationIcon = R.drawable.ic_local_play_white;
    public static String pm25Value = "--", psiValue = "--", uviValue = "--";
    public static int psiColor = Color.WHITE, uviColor = Color.WHITE;
    /**
     * Set to the current time by each update_location broadcast. While it is null the time line
     * stays empty.
     */
    public static Date lastUpdated;
    /**
     * Indexed by Date.getDay(), so the order must stay Sunday (0) through Saturday (6).
     */
    public int[] weekdayNames = { R.string.fragment_information_Sunday_Text, R.string.fragment_information_Monday_Text, R.string.fragment_information_Tuesday_Text, R.string.fragment_information_Wednesday_Text, R.string.fragment_information_Thursday_Text, R.string.fragment_information_Friday_Text, R.string.fragment_information_Saturday_Text };
    /**
     * Taken from the widget_isEn extra. When true, the time line leaves out the weekday.
     */
    public static boolean isEnglish = false;
    public SharedPreferences prefs;

    /**
     * Reloaded from PREF_DATA at the top of every onReceive, so this field only mirrors the stored
     * value.
     */
    public int reflashCount = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //可以頻繁呼叫
        Log.e(tag, "onUpdate");
        // Starts the service with action click_button and LayoutType 4_1. From Android O on, a
        // background start must go through startForegroundService, and the service's onCreate
        // calls startForeground to meet that contract.
        Intent intent = new Intent(context, WidgetLocationService.class);
        Bundle bundle = new Bundle();
        bundle.putString("LayoutType", "4_1");
        intent.putExtras(bundle);
        intent.setAction("click_button");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {

        //建立widget會呼叫
        Log.i(tag, "onEnabled");
        // Same service start as onUpdate, so a newly placed widget asks for data at once. The
        // analytics flag set below is cleared again in onDisabled.
        Intent intent = new Intent(context, WidgetLocationService.class);
        Bundle bundle = new Bundle();
        bundle.putString("LayoutType", "4_1");
        intent.putExtras(bundle);
        intent.setAction("click_button");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);

        //enable analytics
        AnalyticsTracker.getInstance().setWidgetEnabled(context, "WeatherWidget", true);

        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        //刪除引用service
        Intent locationServiceIntent = new Intent(context, WidgetLocationService.class);
        // Runs whenever any instance is removed, even if other instances of this widget remain on
        // screen.
        context.stopService(locationServiceIntent);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        //刪除widget會呼叫
        super.onDisabled(context);

        //Stop analytics
        AnalyticsTracker.getInstance().setWidgetEnabled(context, "WeatherWidget", false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(tag, "onReceive");

        String type = intent.getAction();
        // PREF_DATA holds the background counter under WIDGET_41_COUNT, so the counter survives
        // across broadcasts and process restarts.
        prefs = context.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);
        // Background tints chosen by counter % 3: 0 is dark black (alpha 206), 1 is
        // half-transparent (alpha 128), and 2 is fully transparent.
        int bg_color[] = {Color.argb(206, 0, 0, 0),
                          Color.argb(128, 0, 0, 0),
                          Color.argb(0, 0, 0, 0)};
        reflashCount = prefs.getInt("WIDGET_41_COUNT",0);

        // Placeholder screen shown while the service works. Through the ComponentName it replaces
        // every instance of this provider, leaves the statics untouched and returns before
        // super.onReceive, so the next redraw brings the stored values back.
        if (type != null && type.equalsIgnoreCase("processing")) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4_1);
            remoteViews.setTextViewText(R.id.widgetWeather_location, "---/---");
            remoteViews.setTextViewText(R.id.widgetWeather_time, "資料更新中");
            remoteViews.setTextViewText(R.id.widgetWeather_valuePM25, "--");
            remoteViews.setTextViewText(R.id.widgetWeather_valueAQI, "--");
            remoteViews.setTextViewText(R.id.widgetWeather_valueUVI, "--");
            remoteViews.setTextColor(R.id.widgetWeather_valuePM25, Color.WHITE);
            remoteViews.setTextColor(R.id.widgetWeather_valueAQI, Color.WHITE);
            remoteViews.setTextColor(R.id.widgetWeather_valueUVI, Color.WHITE);
            ComponentName componentName = new ComponentName(context, WeatherWidget.class);
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
            return;
        }

        if (type != null && type.equalsIgnoreCase("reflash_click_button")) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4_1);
            // Resetting at Integer.MAX_VALUE stops the increment from overflowing to a negative
            // number, which would make counter % 3 negative and index bg_color out of range. For
            // example, MAX_VALUE becomes 0 and then 1.
            if(reflashCount == Integer.MAX_VALUE)
                reflashCount = 0;
            reflashCount ++;
            // commit writes synchronously. No return follows, so control falls through to the full
            // redraw below with the new count; a stored 4 becomes 5, and 5 % 3 = 2 picks the
            // transparent background.
            prefs.edit().putInt("WIDGET_41_COUNT",reflashCount).commit();
            ComponentName componentName = new ComponentName(context, WeatherWidget.class);
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
        }

        // Copies the service's extras into the statics. A missing string key yields null, which
        // the concatenation below prints as "null". lastUpdated is set to now even when the intent
        // carries no extras.
        if (type != null && type.equalsIgnoreCase("update_location")) {
            Log.i(tag, "ACTION_UPDATE");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.i(tag, "get new info");
                bundle.getInt("backgroundResId");
                county = bundle.getString("county");
                town = bundle.getString("town");
                locationIcon = bundle.getInt("currentPosition");
                pm25Value = bundle.getString("pm25");
                psiValue = bundle.getString("psi");
                uviValue = bundle.getString("uvi");
                bundle.getInt("pm25TextColor");
                psiColor = bundle.getInt("psiTextColor");
                uviColor = bundle.getInt("uviTextColor");
                isEnglish = bundle.getBoolean("widget_isEn");
            }
            lastUpdated = new Date();
        }

        String location = "";
        String time = "";

        // Before any update the time stays empty and the location shows the static placeholders,
        // "---/---" in a fresh process.
        if (lastUpdated == null) {
            location = county + "/" + town;
        } else {
            if (isEnglish) {
                time = DateFormat.format("yyyy-MM-dd k:mm", lastUpdated).toString();
            } else {
                // format leaves the bracketed placeholder in its output, and the next lines swap
                // it for the localized weekday. A Wednesday gives getDay() 3 and so
                // weekdayNames[3].
                time = DateFormat.format("yyyy-MM-dd ({星期幾}) k:mm", lastUpdated).toString();
                int dayOfWeek = lastUpdated.getDay();
                time = time.replace("({星期幾})", context.getString(weekdayNames[dayOfWeek]));

            }
            location = county + "/" + town;
        }

        // A fresh RemoteViews replaces the whole widget on each call, so every text, color, image
        // and click target must be set again here.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4_1);
        remoteViews.setImageViewResource(R.id.widgetWeather_locationIcon, locationIcon);
        remoteViews.setTextViewText(R.id.widgetWeather_location, location);
        remoteViews.setTextViewText(R.id.widgetWeather_time, time);

        remoteViews.setTextViewText(R.id.widgetWeather_valuePM25, pm25Value);
        remoteViews.setTextViewText(R.id.widgetWeather_valueAQI, psiValue);
        remoteViews.setTextViewText(R.id.widgetWeather_valueUVI, uviValue);

        remoteViews.setTextColor(R.id.widgetWeather_valueAQI, psiColor);
        remoteViews.setTextColor(R.id.widgetWeather_valueUVI, uviColor);
        remoteViews.setInt(R.id.widgetWeather_background, "setBackgroundColor", bg_color[reflashCount%3]);

        // The county and town just drawn are also saved to WIDGET_DATA. apply writes them in the
        // background.
        SharedPreferences dataPrefs = context.getSharedPreferences("WIDGET_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dataPrefs.edit();
        editor.putString("WIDGET_COUNTY", county);
        editor.putString("WIDGET_TOWN", town);
        editor.apply();


        // All three PendingIntents use request code 0 and the same service, so only their
        // different actions keep them apart. If two matched, FLAG_UPDATE_CURRENT would merge them
        // into one and only replace the extras.
        Intent clickIntent = new Intent(context, WidgetLocationService.class);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("LayoutType", "4_1");
        clickIntent.putExtras(bundle);
        clickIntent.setAction("click_button");
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetWeather_updateButton, pendingIntent);

        Intent reflashclickIntent = new Intent(context, WidgetLocationService.class);
        reflashclickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle1 = new Bundle();
        bundle1.putString("LayoutType", "4_1");
        reflashclickIntent.putExtras(bundle1);
        reflashclickIntent.setAction("reflash_click_button");
        PendingIntent reflashclickPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, reflashclickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, 0, reflashclickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The transparent button sends reflash_click_button to the service.
        remoteViews.setOnClickPendingIntent(R.id.widgetWeather_transparentButton, reflashclickPendingIntent);

        Intent launcAPPIntent = new Intent(context, WidgetLocationService.class);
        launcAPPIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle2 = new Bundle();
        bundle2.putString("LayoutType", "4_1");
        launcAPPIntent.putExtras(bundle2);
        launcAPPIntent.setAction("lauch_app_click");
        PendingIntent launcAPPclickPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, launcAPPIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, 0, launcAPPIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the background view sends lauch_app_click to the service.
        remoteViews.setOnClickPendingIntent(R.id.widgetWeather_background, launcAPPclickPendingIntent);

        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
        // Called last, so standard widget broadcasts such as the periodic update reach onUpdate
        // and the other callbacks after the redraw. The custom actions handled above are not among
        // the base class's actions and trigger nothing there.
        super.onReceive(context, intent);
    }
}
