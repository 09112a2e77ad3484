/*
 * A 4x2 widget combining the 4x2 AQI fields, activity advice and next-day forecast with
 * temperature, a weather icon and a UV index badge. It hands identifiers to BaseWidget and
 * implements the style, loading, update, no-network and favourite-data hooks on one RemoteViews.
 * Restyling applies the five-entry colour array, tints the weather icon when weather99Enable is
 * set, and re-applies the activity icon from cached data. Alert text and layout_info are toggled
 * together so only one shows.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * 4x2 + Weather
 */

public class AppWidget_4_2_Weather extends BaseWidget {
    private static final String TAG = "AppWidget_4_2_Weather";
    private static final String WIDGET_NAME = "AppWidget_4_2_Weather";
    public static final String PAGE_CODE_FIRST_ADD = "P_B2";
    public static final String WIDGET_TYPE = "4_2_Weather";

    @Override
    public Class<?> getCls() {
        return AppWidget_4_2_Weather.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_widget_4_2_weather;
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_4_2_weather;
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
        // The style array is read by fixed index: 0 text colour, 1 refresh icon, 2 location icon,
        // 3 transparent icon, 4 background. It must have at least five entries.
        int[] colorStyle = getColorStyles(context);
        int textColor = colorStyle[0];
        int refreshIcon = colorStyle[1];
        int locationIcon = colorStyle[2];
        int transparentIcon = colorStyle[3];
        int background = colorStyle[4];

        // Set on the ImageView so the tint survives the drawable swap in onActionUpdateData.
        updateWeather99IconTint(views, weather99Enable,textColor);
        views.setInt(R.id.bg_4_2_weather, "setBackgroundResource", background);
        views.setTextColor(R.id.text_aqi_value, textColor);
        views.setTextColor(R.id.text_aqi_unit, textColor);
        views.setTextColor(R.id.text_location, textColor);
        views.setTextColor(R.id.text_update_time, textColor);
        views.setTextColor(R.id.text_air_forecast, textColor);
        views.setTextColor(R.id.text_activity_status, textColor);
        // The UVI, AQI status and forecast texts are not restyled, because they carry their own
        // colours.
        views.setTextColor(R.id.text_temperature, textColor);


        views.setImageViewResource(R.id.image_location, locationIcon);
        views.setImageViewResource(R.id.image_refresh, refreshIcon);
        views.setImageViewResource(R.id.image_transparent, transparentIcon);

        // The activity icon is refreshed from cached data during restyling. Without a cache it is
        // left as is.
        WidgetDataBean widgetData = getDataCache(context);
        if (widgetData != null) {
            setActivityIcon(context,views,widgetData.getActivityCode());
        }
    }

    @Override
    public void onActionUpdateData(RemoteViews views, Context context, WidgetDataBean widgetData, String pullTime) {
        views.setViewVisibility(R.id.text_widget_alert, View.GONE);
        views.setViewVisibility(R.id.layout_info, View.VISIBLE);

        // These fields are written before the Color.parseColor calls, so a bad colour string later
        // still leaves the location, time and temperature updated.
        views.setTextViewText(R.id.text_location, widgetData.getCounty() + "/" + widgetData.getTown());

        views.setTextViewText(R.id.text_update_time, pullTime + context.getResources().getString(R.string.widget_data_finish));

        // The unit is appended here, for example 25 displays as "25℃".
        views.setTextViewText(R.id.text_temperature, widgetData.getTemperature() + "℃");
        views.setImageViewResource(R.id.image_temperature, widgetData.getWeatherIconRes());

        try {
            // The catch covers a failed HLApplication cast, so the update continues and the label
            // keeps its layout text.
            if (((HLApplication)context.getApplicationContext()).isNotChineseLocale()) {
                views.setTextViewText(R.id.text_air_forecast, "Tomorrow AQI forecast");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        views.setTextViewText(R.id.text_aqi_value, widgetData.getAqiValue());

        views.setTextViewText(R.id.text_aqi_status, widgetData.getAqiStatus());
        views.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.getAqiTextColor()));
        views.setInt(R.id.bg_aqi_status,"setColorFilter",Color.parseColor(widgetData.getAqiStatusColor()));

        views.setTextViewText(R.id.text_activity_status, widgetData.getActivityText());
        // Unlike the 4x2 variant, the code is passed on without a null check.
        setActivityIcon(context,views,widgetData.getActivityCode());

        // The value is prefixed with a fixed label, for example 5 displays as "UVI 5".
        views.setTextViewText(R.id.text_uvi_value, "UVI "+widgetData.getUviValue());
        views.setTextColor(R.id.text_uvi_value, Color.parseColor(widgetData.getUviTextColor()));
        // The UV badge is tinted with the bean's status colour, like the AQI and forecast badges.
        views.setInt(R.id.bg_uvi_status,"setColorFilter",Color.parseColor(widgetData.getUviStatusColor()));

        views.setTextViewText(R.id.text_air_status, widgetData.getAirForecast());
        views.setTextColor(R.id.text_air_status, Color.parseColor(widgetData.getAirForecastTextColor()));
        views.setInt(R.id.bg_air_status,"setColorFilter",Color.parseColor(widgetData.getAirForecastStatusColor()));

    }

    @Override
    public void onActionLoadingData(RemoteViews views, Context context) {

        views.setTextViewText(R.id.text_location, "--/--");
        views.setTextViewText(R.id.text_update_time, context.getResources().getString(R.string.widget_data_loading));

        // Unlike the 4x1 weather variant, the loading placeholder has no "℃" suffix.
        views.setTextViewText(R.id.text_temperature, "--");
        // A null bitmap empties the weather icon instead of showing a placeholder drawable.
        views.setImageViewBitmap(R.id.image_temperature, null);

        views.setTextViewText(R.id.text_aqi_value, "--");

        views.setTextViewText(R.id.text_aqi_status, "--");
        views.setInt(R.id.bg_aqi_status, "setColorFilter",  Color.parseColor("#F1EFF6"));

        views.setTextViewText(R.id.text_activity_status, "--");
        views.setImageViewBitmap(R.id.image_activity_status, null);

        views.setTextViewText(R.id.text_uvi_value, "--");
        // The grey resets the UV, AQI and forecast badges to the same neutral colour while
        // loading.
        views.setInt(R.id.bg_uvi_status, "setColorFilter",  Color.parseColor("#F1EFF6"));

        views.setTextViewText(R.id.text_air_status, "--");
        views.setInt(R.id.bg_air_status, "setColorFilter",  Color.parseColor("#F1EFF6"));
    }

    @Override
    public void onActionNoNetwork(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
        // The connection state is checked again, so when online the data stays visible instead of
        // the alert.
        views.setViewVisibility(R.id.text_widget_alert, isNetworkConnected(context) ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, isNetworkConnected(context) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onActionFavoriteData(RemoteViews views, Context context) {
        Log.d(TAG, "onActionFavoriteData triggered 3");
        // Unconditionally shows the no-GPS alert in place of the data.
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
        views.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, View.GONE);

    }

    /**
     * When enabled, the weather icon takes the text colour. Otherwise colour 0, which is fully
     * transparent, leaves the icon's original colours.
     */
    private void updateWeather99IconTint(RemoteViews views, boolean weather99Enable, int textColor) {
        if (weather99Enable) {
            views.setInt(R.id.image_temperature, "setColorFilter", textColor);
        } else {
            views.setInt(R.id.image_temperature, "setColorFilter", 0);
        }

    }

    private void setActivityIcon(Context context,RemoteViews views, String code) {
        // If the lookup returns 0, the previous activity image stays in place.
        int iconRes = getActivityIconResId(context,code);
        if (iconRes != 0) {
            views.setImageViewResource(R.id.image_activity_status, iconRes);
        }
    }
}
