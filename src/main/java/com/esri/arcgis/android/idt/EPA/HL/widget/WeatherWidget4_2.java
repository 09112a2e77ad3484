/*
 * Draws the home-screen widget laid out by widget_layout4_2, with a county/town, its pm25, psi and
 * uvi readings, their colors and the last update time. The lifecycle callbacks start or stop
 * WidgetLocationService4_2 with LayoutType 4_2 and set an analytics flag. The service answers with
 * broadcasts that onReceive turns into placeholders (processing), a new background tint
 * (reflash_click_button) or fresh readings stored in static fields (update_location). Apart from
 * processing, each broadcast ends in a full redraw from the statics. The click wiring, widget
 * update and hand-off to the base class then run inside a try block that prints and swallows
 * failures.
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

/**
 * Implementation of App Widget functionality.
 */
public class WeatherWidget4_2 extends AppWidgetProvider {
    public String tag = "WeatherWidget";
    /**
     * Static display state shared by every instance. It lasts between broadcasts only while the
     * process lives, and a new process starts from these placeholders.
     */
    public static String county = "---";
    public static String town = "---";
    public static int locationIcon = R.drawable.ic_local_play_white;
    public static String pm25Value = "--", psiValue = "--", uviValue = "--";
    /**
     * All three value colors are applied on redraw. They stay white until the first
     * update_location broadcast.
     */
    public static int pm25Color = Color.WHITE, psiColor = Color.WHITE, uviColor = Color.WHITE;
    /**
     * Set to now by update_location. While it is null the time line is left empty.
     */
    public static Date lastUpdated;
    /**
     * Indexed by Date.getDay(), so Sunday must stay at 0 and Saturday at 6.
     */
    public int[] weekdayNames = { R.string.fragment_information_Sunday_Text, R.string.fragment_information_Monday_Text, R.string.fragment_information_Tuesday_Text, R.string.fragment_information_Wednesday_Text, R.string.fragment_information_Thursday_Text, R.string.fragment_information_Friday_Text, R.string.fragment_information_Saturday_Text };
    /**
     * Taken from the widget_isEn extra. When true, the time line has no weekday.
     */
    public static boolean isEnglish = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //可以頻繁呼叫
        Log.i(tag, "onUpdate");
        // Asks the 4_2 service for data with action click_button. On Android O and later a
        // background start needs startForegroundService, which the service meets by calling
        // startForeground in onCreate.
        Intent intent = new Intent(context, WidgetLocationService4_2.class);
        Bundle bundle = new Bundle();
        bundle.putString("LayoutType", "4_2");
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
        // Same start as onUpdate, so a newly placed widget fetches data at once. It also marks the
        // widget as enabled for analytics, which onDisabled undoes.
        Intent intent = new Intent(context, WidgetLocationService4_2.class);
        Bundle bundle = new Bundle();
        bundle.putString("LayoutType", "4_2");
        intent.putExtras(bundle);
        intent.setAction("click_button");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);

        //enable analytics
        AnalyticsTracker.getInstance().setWidgetEnabled(context, "WeatherWidget4_2", true);

        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        //刪除引用service
        Intent locationServiceIntent = new Intent(context, WidgetLocationService4_2.class);
        // Stops the service as soon as any one instance is removed.
        context.stopService(locationServiceIntent);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        //刪除widget會呼叫
        super.onDisabled(context);

        //Stop analytics
        AnalyticsTracker.getInstance().setWidgetEnabled(context, "WeatherWidget4_2", false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        String type = intent.getAction();
        SharedPreferences prefs = context.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);
        int bg_color[] = {Color.argb(206, 0, 0, 0),
                          Color.argb(128, 0, 0, 0),
                          Color.argb(0, 0, 0, 0)};
        // The counter is local here and read fresh on every broadcast. Its key differs from the
        // 4_1 widget's, so each widget type cycles its own background.
        int count = prefs.getInt("WIDGET_42_COUNT",0);


        // Shows placeholders on every instance of this provider and returns early. The statics are
        // untouched, and the base class never sees this action.
        if (type != null && type.equalsIgnoreCase("processing")) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4_2);
            remoteViews.setTextViewText(R.id.widgetWeather_location, "---/---");
            remoteViews.setTextViewText(R.id.widgetWeather_time, "資料更新中");
            remoteViews.setTextViewText(R.id.widgetWeather_valuePM25, "--");
            remoteViews.setTextViewText(R.id.widgetWeather_valueAQI, "--");
            remoteViews.setTextViewText(R.id.widgetWeather_valueUVI, "--");
            remoteViews.setTextColor(R.id.widgetWeather_valuePM25, Color.WHITE);
            remoteViews.setTextColor(R.id.widgetWeather_valueAQI, Color.WHITE);
            remoteViews.setTextColor(R.id.widgetWeather_valueUVI, Color.WHITE);
            ComponentName componentName = new ComponentName(context, WeatherWidget4_2.class);
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
            return;
        }

        if (type != null && type.equalsIgnoreCase("reflash_click_button")) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4_2);
            // Wrapping at Integer.MAX_VALUE keeps count positive. An overflow to a negative value
            // would make count % 3 negative and index bg_color out of range.
            if(count == Integer.MAX_VALUE)
                count = 0;
            count ++;
            // Saved synchronously. With no return here, execution continues to the full redraw,
            // which uses the incremented count.
            prefs.edit().putInt("WIDGET_42_COUNT",count).commit();
            ComponentName componentName = new ComponentName(context, WeatherWidget4_2.class);
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
        }

        // Copies the service's extras into the statics. A missing string key becomes null and is
        // drawn as "null" in the location. lastUpdated is refreshed even when the intent carries
        // no extras.
        if (type != null && type.equalsIgnoreCase("update_location")) {
            Log.i(tag, "ACTION_UPDATE");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.i(tag, "get new info");
                county = bundle.getString("county");
                town = bundle.getString("town");
                locationIcon = bundle.getInt("currentPosition");
                pm25Value = bundle.getString("pm25");
                psiValue = bundle.getString("psi");
                uviValue = bundle.getString("uvi");
                pm25Color = bundle.getInt("pm25TextColor");
                psiColor = bundle.getInt("psiTextColor");
                uviColor = bundle.getInt("uviTextColor");
                isEnglish = bundle.getBoolean("widget_isEn");
            }
            lastUpdated = new Date();
        }

        String location = "";
        String time = "";

        // With no update yet, only the location is filled, from the placeholder statics.
        if (lastUpdated == null) {
            location = county + "/" + town;
        } else {

            if (isEnglish == true) {
                time = DateFormat.format("yyyy-MM-dd k:mm", lastUpdated).toString();
            } else {
                // The bracketed placeholder passes through format unchanged and is then replaced
                // with the localized weekday. A Saturday gives getDay() 6 and so weekdayNames[6].
                time = DateFormat.format("yyyy-MM-dd ({星期幾}) k:mm", lastUpdated).toString();
                int dayOfWeek = lastUpdated.getDay();
                time = time.replace("({星期幾})", context.getString(weekdayNames[dayOfWeek]));
            }

            location = county + "/" + town;
        }

        // Each redraw builds a fresh RemoteViews that replaces the whole widget, so everything,
        // click targets included, is set again below.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4_2);
        remoteViews.setImageViewResource(R.id.widgetWeather_locationIcon, locationIcon);
        remoteViews.setTextViewText(R.id.widgetWeather_location, location);
        remoteViews.setTextViewText(R.id.widgetWeather_time, time);

        remoteViews.setTextViewText(R.id.widgetWeather_valuePM25, pm25Value);
        remoteViews.setTextViewText(R.id.widgetWeather_valueAQI, psiValue);
        remoteViews.setTextViewText(R.id.widgetWeather_valueUVI, uviValue);

        remoteViews.setTextColor(R.id.widgetWeather_valuePM25, pm25Color);
        remoteViews.setTextColor(R.id.widgetWeather_valueAQI, psiColor);
        remoteViews.setTextColor(R.id.widgetWeather_valueUVI, uviColor);
        // count % 3 cycles the tint. For example, 0 gives alpha 206, 1 gives 128, 2 is
        // transparent, and 3 wraps back to 206.
        remoteViews.setInt(R.id.widgetWeather_background, "setBackgroundColor", bg_color[count%3]);

        // Same file and keys as the 4_1 widget writes, so WIDGET_DATA holds whichever widget
        // redrew last.
        SharedPreferences dataPrefs = context.getSharedPreferences("WIDGET_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dataPrefs.edit();
        editor.putString("WIDGET_COUNTY", county);
        editor.putString("WIDGET_TOWN", town);
        editor.apply();

        // Exceptions from here on are printed and dropped. If one occurs, super.onReceive is
        // skipped, so a standard widget broadcast would not reach onUpdate.
        try {

            // The PendingIntents share request code 0, so their different actions are what keep
            // them distinct. Identical intents would be merged by FLAG_UPDATE_CURRENT.
            Intent clickIntent = new Intent(context, WidgetLocationService4_2.class);
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("LayoutType", "4_2");
            clickIntent.putExtras(bundle);
            clickIntent.setAction("click_button");
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widgetWeather_updateButton, pendingIntent);

            Intent reflashclickIntent = new Intent(context, WidgetLocationService4_2.class);
            reflashclickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle1 = new Bundle();
            bundle1.putString("LayoutType", "4_2");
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
            bundle2.putString("LayoutType", "4_2");
            launcAPPIntent.putExtras(bundle2);
            launcAPPIntent.setAction("lauch_app_click");
            PendingIntent launcAPPclickPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, 0, launcAPPIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, launcAPPIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widgetWeather_background, launcAPPclickPendingIntent);

            ComponentName componentName = new ComponentName(context, WeatherWidget4_2.class);
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);

            // Lets the base class dispatch standard widget broadcasts to onUpdate and the other
            // callbacks after the redraw.
            super.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
