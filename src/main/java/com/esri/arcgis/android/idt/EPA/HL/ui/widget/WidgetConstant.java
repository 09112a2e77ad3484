/*
 * Holds the preference keys, broadcast action strings and worker-name suffixes shared by the
 * widget providers, plus the background palette. checkAvailableWidgets reports which of the four
 * provider classes have placed instances, and BaseWidget uses it to decide whether the shared
 * periodic job can be cancelled.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetConstant {
    /**
     * Key for the JSON form of WidgetDataBean, stored in the WIDGET_CACHE_PREFERENCE file.
     */
    public static final String WIDGET_CACHE = "widget_cache";
    /**
     * Stored in each provider's own preference file rather than in the cache file.
     */
    public static final String WIDGET_COLOR = "widget_color";
    public static final String WIDGET_CACHE_PREFERENCE = "widget_cache_preference";
    public static final String WIDGET_TYPE = "widget_type";
    /**
     * Read as milliseconds for time formatting, with a default of 0.
     */
    public static final String WIDGET_UPDATE_TIME = "widget_update_time";
    public static final String PAGE_CODE = "page_code";
    public static final String WORKER_ONE_SHOT = ".worker_one_shot";
    /**
     * Appended to the package name to form the unique periodic work name.
     */
    public static final String WORKER_PERIODIC = ".worker_periodic";
    public static final String ACTION_FIRST_ADD = "action_first_add";
    public static final String ACTION_ADJUST_BACKGROUND = "action_adjust_background";
    public static final String ACTION_FAVORITE_DATA = "action_favorite_data";
    public static final String ACTION_LOADING_DATA = "action_loading_data";
    public static final String ACTION_NO_NETWORK = "action_no_network";
    public static final String ACTION_UPDATE_MANUAL = "action_update_manual";
    public static final String ACTION_UPDATE_DATA = "action_update_data";

    /**
     * Returns one tag per provider class with at least one instance, in the fixed order 4_1,
     * 4_1_Weather, 4_2, 4_2_Weather, or an empty list when none are placed.
     */
    public static List<String> checkAvailableWidgets(Context context) {
        List<String> availableWidgets = new ArrayList<>();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds41 = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_4_1.class));
        int[] widgetIds41Weather = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_4_1_Weather.class));
        int[] widgetIds42 = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_4_2.class));
        int[] widgetIds42Weather = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_4_2_Weather.class));
        if (widgetIds41.length > 0)
            availableWidgets.add("4_1");
        if (widgetIds41Weather.length > 0)
            availableWidgets.add("4_1_Weather");
        if (widgetIds42.length > 0)
            availableWidgets.add("4_2");
        if (widgetIds42Weather.length > 0)
            availableWidgets.add("4_2_Weather");
        return availableWidgets;
    }

    /**
     * Indexed by the stored colour index: 3 is the default white, 0 and 4 take white icons, and
     * the five entries match the modulo 5 in BaseWidget.
     */
    public static final int[] colors = new int[]{
            R.drawable.shape_bg_full_transparent,
            R.drawable.shape_bg_half_transparent,
            R.drawable.shape_bg_less_transparent,
            R.drawable.shape_bg_white,
            R.drawable.shape_bg_black,
    };
}
