/*
 * A 4x2 widget that adds PM2.5, an activity advice text and icon, and a next-day air forecast
 * badge to the AQI, location and update-time fields. It supplies identifiers to BaseWidget and
 * implements the style, loading, update, no-network and favourite-data hooks on one RemoteViews.
 * The activity icon is set both when data updates and when the style changes; the style case reads
 * the data cache through getDataCache. Alert text and layout_info are toggled together so only one
 * is visible.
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
 * 4x2
 */

public class AppWidget_4_2 extends BaseWidget {
    private static final String TAG = "AppWidget_4_2";
    private static final String WIDGET_NAME = "AppWidget_4_2";
    public static final String PAGE_CODE_FIRST_ADD = "P_B1";
    public static final String WIDGET_TYPE = "4_2";

    @Override
    public Class<?> getCls() {
        return AppWidget_4_2.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_widget_4_2;
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_4_2;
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
        // The five entries are read by position: text colour, refresh, location and transparent
        // icons, then background. A shorter array throws.
        int[] colorStyle = getColorStyles(context);
        int textColor = colorStyle[0];
        int refreshIcon = colorStyle[1];
        int locationIcon = colorStyle[2];
        int transparentIcon = colorStyle[3];
        int background = colorStyle[4];

        views.setInt(R.id.bg_4_2, "setBackgroundResource", background);
        views.setTextColor(R.id.text_aqi_value, textColor);
        views.setTextColor(R.id.text_aqi_unit, textColor);
        views.setTextColor(R.id.text_location, textColor);
        views.setTextColor(R.id.text_update_time, textColor);
        views.setTextColor(R.id.text_pm25_title, textColor);
        views.setTextColor(R.id.text_pm25_value, textColor);
        views.setTextColor(R.id.text_air_forecast, textColor);
        // Every text view drawn over the background gets the style colour, except the AQI and
        // forecast status texts, which keep their per-value colours.
        views.setTextColor(R.id.text_activity_status, textColor);

        views.setImageViewResource(R.id.image_location, locationIcon);
        views.setImageViewResource(R.id.image_refresh, refreshIcon);
        views.setImageViewResource(R.id.image_transparent, transparentIcon);

        // Restyling has no fresh bean, so the activity icon is re-applied from cached data. With
        // no cache, the current icon is left untouched.
        WidgetDataBean widgetData = getDataCache(context);
        if (widgetData != null) {
            setActivityIcon(context,views,widgetData.getActivityCode());
        }
    }

    @Override
    public void onActionUpdateData(RemoteViews views, Context context, WidgetDataBean widgetData, String pullTime) {
        views.setViewVisibility(R.id.text_widget_alert, View.GONE);
        views.setViewVisibility(R.id.layout_info, View.VISIBLE);

        try {
            // The cast fails with ClassCastException if the application object is not
            // HLApplication. That is caught so the rest of the update still runs, and the label
            // then keeps its layout text.
            if (((HLApplication)context.getApplicationContext()).isNotChineseLocale()) {
                views.setTextViewText(R.id.text_air_forecast, "Tomorrow AQI forecast");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // From here on, any Color.parseColor failure stops the remaining fields from being
        // updated.
        views.setTextViewText(R.id.text_aqi_value, widgetData.getAqiValue());

        views.setTextViewText(R.id.text_aqi_status, widgetData.getAqiStatus());
        views.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.getAqiTextColor()));
        views.setInt(R.id.bg_aqi_status,"setColorFilter",Color.parseColor(widgetData.getAqiStatusColor()));

        views.setTextViewText(R.id.text_location, widgetData.getCounty() + "/" + widgetData.getTown());
        views.setTextViewText(R.id.text_update_time, pullTime + context.getResources().getString(R.string.widget_data_finish));

        views.setTextViewText(R.id.text_pm25_value, widgetData.getPm25Value());
        views.setTextViewText(R.id.text_activity_status, widgetData.getActivityText());
        // The icon keeps its previous image if the code is null or maps to resource 0.
        setActivityIcon(context,views,widgetData.getActivityCode());

        views.setTextViewText(R.id.text_air_status, widgetData.getAirForecast());
        views.setTextColor(R.id.text_air_status, Color.parseColor(widgetData.getAirForecastTextColor()));
        // The forecast badge gets its own text and tint colours, independent of today's AQI
        // colours.
        views.setInt(R.id.bg_air_status,"setColorFilter",Color.parseColor(widgetData.getAirForecastStatusColor()));


    }

    @Override
    public void onActionLoadingData(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_aqi_value, "--");

        views.setTextViewText(R.id.text_aqi_status, "--");
        views.setInt(R.id.bg_aqi_status, "setColorFilter",  Color.parseColor("#F1EFF6"));

        views.setTextViewText(R.id.text_location, "--/--");
        views.setTextViewText(R.id.text_update_time, context.getResources().getString(R.string.widget_data_loading));

        views.setTextViewText(R.id.text_pm25_value, "--");

        views.setTextViewText(R.id.text_activity_status, "--");
        // Clears the activity icon. setActivityIcon cannot do this, because it never sets an image
        // for an unknown code.
        views.setImageViewBitmap(R.id.image_activity_status, null);

        views.setTextViewText(R.id.text_air_status, "--");
        // Both status badges return to the same neutral grey while loading.
        views.setInt(R.id.bg_air_status, "setColorFilter", Color.parseColor("#F1EFF6"));
    }

    @Override
    public void onActionNoNetwork(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
        views.setViewVisibility(R.id.text_widget_alert, isNetworkConnected(context) ? View.GONE : View.VISIBLE);
        // Visibility follows the current connection state, so with a working connection the info
        // block stays visible.
        views.setViewVisibility(R.id.layout_info, isNetworkConnected(context) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onActionFavoriteData(RemoteViews views, Context context) {
        Log.d(TAG, "onActionFavoriteData triggered 1");
        // Always swaps the info block for the no-GPS alert.
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
        views.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, View.GONE);

    }

    /**
     * Skips a null code before looking up the icon. A lookup result of 0 means no icon, and the
     * previous image is kept.
     */
    private void setActivityIcon(Context context,RemoteViews views, String code) {

        if(code != null) {

            int iconRes = getActivityIconResId(context,code);

            if (iconRes != 0) {
                views.setImageViewResource(R.id.image_activity_status, iconRes);
            }
        }
    }
}
