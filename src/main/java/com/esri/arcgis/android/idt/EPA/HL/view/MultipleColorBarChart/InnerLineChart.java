/*
 * Line chart that reports its trackingEvent to AnalyticsManager as a chart scroll for touches
 * passing through it. configureTracking supplies the application and event and resets the one-time
 * setup flag.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.MultipleColorBarChart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.github.mikephil.charting.charts.LineChart;

public class InnerLineChart extends LineChart {

    public InnerLineChart(Context context) {
        super(context);
    }

    public InnerLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HLApplication application;
    public String trackingEvent = "";
    public boolean initialized = false;

    /**
     * Resetting initialized makes the next touch set up the tracking (AnalyticsManager.getInstance) again for the new application.
     */
    public void configureTracking(HLApplication app, String trackEvent) {
        application = app;
        trackingEvent = trackEvent;
        initialized = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A null application turns reporting off completely.
        if(application != null) {

            if(!initialized){
                // The instance is obtained once only to set it up. The result is discarded.
                AnalyticsManager.getInstance();
                initialized = true;
            }

            // An empty event name still allows the one-time setup but sends nothing.
            if (!trackingEvent.equalsIgnoreCase("")) {
                AnalyticsManager.getInstance().setChartHorizontalScroll(getContext(), trackingEvent);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
