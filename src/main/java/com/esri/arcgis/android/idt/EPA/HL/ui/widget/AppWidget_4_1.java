/*
 * A 4x1 home-screen widget that shows the AQI value and status, the location and the last update
 * time in a RemoteViews. It gives BaseWidget its class, layout, root view, name and type, and
 * implements the hooks that BaseWidget-side code calls. Those hooks restyle the widget from a
 * colour-style array, show placeholders while loading, fill in fetched WidgetDataBean values, or
 * swap the info block for an alert text. The alert text and layout_info are always shown one at a
 * time, so each state hook sets both visibilities.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * 4x1
 */

public class AppWidget_4_1 extends BaseWidget {

    public static final String PAGE_CODE_FIRST_ADD = "P_A1";
    private static final String TAG = "AppWidget_4_1";
    public static final String WIDGET_TYPE = "4_1";

    @Override
    public Class<?> getCls() {
        return AppWidget_4_1.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_widget_4_1;
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_4_1;
    }

    @Override
    public String getWidgetName() {
        // The log tag doubles as the widget name, so both report "AppWidget_4_1".
        return TAG;
    }

    @Override
    public String getWidgetType() {
        return WIDGET_TYPE;
    }

    @Override
    public void onActionAdjustBackground(RemoteViews views, Context context, boolean weather99Enable) {
        // Indexes five entries by position: 0 text colour, 1 refresh icon, 2 location icon, 3
        // transparent icon, 4 background drawable. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        int[] colorStyle = getColorStyles(context);
        int textColor = colorStyle[0];
        int refreshIcon = colorStyle[1];
        int locationIcon = colorStyle[2];
        int transparentIcon = colorStyle[3];
        int background = colorStyle[4];

        // RemoteViews has no direct background setter, so setBackgroundResource is called on the
        // view by its method name.
        views.setInt(R.id.bg_4_1, "setBackgroundResource", background);
        views.setTextColor(R.id.text_aqi_value, textColor);
        views.setTextColor(R.id.text_aqi_unit, textColor);
        views.setTextColor(R.id.text_location, textColor);
        views.setTextColor(R.id.text_update_time, textColor);

        views.setImageViewResource(R.id.image_location, locationIcon);
        views.setImageViewResource(R.id.image_refresh, refreshIcon);
        views.setImageViewResource(R.id.image_transparent, transparentIcon);
    }

    @Override
    public void onActionUpdateData(RemoteViews views, Context context,
                                   WidgetDataBean widgetData, String pullTime) {
        Log.d(TAG, "okokokokokok");
        // Hiding the alert here clears any earlier no-network or no-GPS state once fresh data
        // arrives.
        views.setViewVisibility(R.id.text_widget_alert, View.GONE);
        views.setViewVisibility(R.id.layout_info, View.VISIBLE);

        views.setTextViewText(R.id.text_aqi_value, widgetData.getAqiValue());

        views.setTextViewText(R.id.text_aqi_status, widgetData.getAqiStatus());
        // Color.parseColor takes strings like "#RRGGBB". A malformed value throws
        // IllegalArgumentException, which stops the rest of this update.
        views.setTextColor(R.id.text_aqi_status, Color.parseColor(widgetData.getAqiTextColor()));
        // Tints the existing status background image with the AQI colour rather than replacing its
        // drawable.
        views.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor(widgetData.getAqiStatusColor()));

        // For example, county "A" and town "B" display "A/B". A null part prints as "null".
        views.setTextViewText(R.id.text_location, widgetData.getCounty() + "/" + widgetData.getTown());
        views.setTextViewText(R.id.text_update_time, pullTime + context.getResources().getString(R.string.widget_data_finish));
    }

    @Override
    public void onActionLoadingData(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_aqi_value, "--");

        views.setTextViewText(R.id.text_aqi_status, "--");
        // Resets the tint to a neutral grey so the previous AQI colour does not linger. The status
        // text colour is left as it was.
        views.setInt(R.id.bg_aqi_status, "setColorFilter", Color.parseColor("#F1EFF6"));

        views.setTextViewText(R.id.text_location, "--/--");
        views.setTextViewText(R.id.text_update_time, context.getResources().getString(R.string.widget_data_loading));
    }

    @Override
    public void onActionNoNetwork(RemoteViews views, Context context) {
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_network));
        // Connectivity is checked again rather than assumed lost. When the network is up, the
        // alert stays hidden and the info block stays visible even though the alert text was just
        // set.
        views.setViewVisibility(R.id.text_widget_alert, isNetworkConnected(context) ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, isNetworkConnected(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActionFavoriteData(RemoteViews views, Context context) {
        Log.d(TAG, "onActionFavoriteData triggered 2");
        // Shows the no-GPS alert unconditionally and hides the data block.
        views.setTextViewText(R.id.text_widget_alert, context.getResources().getString(R.string.widget_alert_no_gps));
        views.setViewVisibility(R.id.text_widget_alert, View.VISIBLE);
        views.setViewVisibility(R.id.layout_info, View.GONE);
    }

}
