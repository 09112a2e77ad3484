/*
 * A 4x1 widget that adds the current temperature and a weather icon to the AQI, location and
 * update-time fields. Like the other variants, it supplies identifiers to BaseWidget and
 * implements the style, loading, update, no-network and favourite-data hooks on one RemoteViews.
 * Restyling also decides whether the weather icon is tinted with the text colour, based on the
 * weather99Enable flag. Alert text and layout_info are toggled together so only one of them shows
 * at a time.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * 4x1 + Weather
 */

public class AppWidget_4_1_Weather extends BaseWidget {

    private static final String TAG = "AppWidget_4_1_Weather";
    /**
     * Same string as TAG, so the reported widget name matches the log tag.
     */
    private static final String WIDGET_NAME = "AppWidget_4_1_Weather";
    public static final String PAGE_CODE_FIRST_ADD = "P_A2";
    public static final String WIDGET_TYPE = "4_1_Weather";


    @Override
    public Class<?> getCls() {
        return AppWidget_4_1_Weather.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_widget_4_1_weather;
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_4_1_weather;
    }

    @Override
    public String getWidgetName() {
        return WIDGET_NAME;
    }

    @Override
    public String getWidgetType() {
        return WIDGET_TYPE;
    }

    @Override
    public void onActionAdjustBackground(RemoteViews views, Context context, boolean weather99Enable) {
        // Relies on getColorStyles returning at least five entries in this order: text colour,
        // refresh icon, location icon, transparent icon, background drawable.
        int[] colorStyle = getColorStyles(context);
        int textColor = colorStyle[0];
        int refreshIcon = colorStyle[1];
        int locationIcon = colorStyle[2];
        int transparentIcon = colorStyle[3];
        int background = colorStyle[4];

        // The tint is put on the ImageView itself, so it still applies after onActionUpdateData
        // swaps the weather drawable.
        updateWeather99IconTint(views,weather99Enable,textColor);
        views.setInt(R.id.bg_4_1_weather, "setBackgroundResource", background);
        views.setTextColor(R.id.text_aqi_value, textColor);
        views.setTextColor(R.id.text_aqi_unit, textColor);
        views.setTextColor(R.id.text_location, textColor);
        views.setTextColor(R.id.text_update_time, textColor);
        // The temperature text is recoloured too, so it stays readable on the chosen background.
        views.setTextColor(R.id.text_temperature, textColor);


        views.setImageViewResource(R.id.image_location, locationIcon);
        views.setImageViewResource(R.id.image_refresh, refreshIcon);
        views.setImageViewResource(R.id.image_transparent, transparentIcon);
    }

    @Override
    public void onActionUpdateData(RemoteViews views, Context context, WidgetDataBean widgetData, String pullTime) {
        views.setViewVisibility(R.id.text_widget_alert, View.GONE);
        views.setViewVisibility(R.id.layout_info, View.VISIBLE);

        views.setTextViewText(R.id.text_aqi_value, widgetData.getAqiValue());

        views.setTextViewText(R.id.text_aqi_status, widgetData.getAqiStatus());
        // A malformed colour string makes Color.parseColor throw, which leaves the remaining
        // fields, including the temperature, unset.
        views.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.getAqiTextColor()));
        views.setInt(R.id.bg_aqi_status,"setColorFilter",Color.parseColor(widgetData.getAqiStatusColor()));

        views.setTextViewText(R.id.text_location, widgetData.getCounty() + "/" + widgetData.getTown());
        // The unit is appended here, so getTemperature is expected to hold only the number. A
        // value of 25 displays as "25℃".
        views.setTextViewText(R.id.text_temperature, widgetData.getTemperature() + "℃");
        // The bean already holds a drawable resource id for the weather, so no lookup is needed
        // here.
        views.setImageViewResource(R.id.image_temperature, widgetData.getWeatherIconRes());
        views.setTextViewText(R.id.text_update_time, pullTime + context.getResources().getString(R.string.widget_data_finish));
    }

    @Override
    public void onActionNoNetwork(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
        // When the network is actually up, this keeps showing the data instead of the alert.
        views.setViewVisibility(R.id.text_widget_alert, isNetworkConnected(context) ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, isNetworkConnected(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActionFavoriteData(RemoteViews views, Context context) {
        Log.d(TAG, "onActionFavoriteData triggered 4");
        // The no-GPS alert replaces the data block regardless of connectivity.
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
        views.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, View.GONE);
    }

    @Override
    public void onActionLoadingData(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_aqi_value, "--");

        views.setTextViewText(R.id.text_aqi_status, "--");
        // Neutral grey so a stale AQI colour does not remain while loading.
        views.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor("#F1EFF6"));

        views.setTextViewText(R.id.text_location, "--/--");
        views.setTextViewText(R.id.text_temperature, "--℃");
        // Shows a fixed placeholder drawable in place of the weather icon until data arrives.
        views.setImageViewResource(R.id.image_temperature, R.drawable.night_99);
        views.setTextViewText(R.id.text_update_time, context.getResources().getString(R.string.widget_data_loading));
    }

    /**
     * When enabled, the icon is tinted with the current text colour so it matches the style.
     * Otherwise a colour of 0, which is fully transparent, leaves the icon's own colours showing.
     */
    private void updateWeather99IconTint(RemoteViews views, boolean weather99Enable,int textColor) {
        if (weather99Enable) {
            views.setInt(R.id.image_temperature, "setColorFilter", textColor);
        } else {
            views.setInt(R.id.image_temperature, "setColorFilter", 0);
        }

    }

}
