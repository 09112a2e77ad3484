/*
 * Bar chart that, on each intercepted touch, calls a click listener and optionally reports
 * tracking through the application. While the finger is down it stops a chosen parent from
 * intercepting, so the chart keeps its gestures. setInterceptTouchEventListener must be called
 * before any touch. Tracking and the parent handling run only after setViewParent gives a non-null
 * parent.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.MultipleColorBarChart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.github.mikephil.charting.charts.BarChart;

public class InnerBarChart extends BarChart {

    public InnerBarChart(Context context) {
        super(context);
    }

    public InnerBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewParent interceptParent;
    public InterceptTouchEventListener interceptListener;
    public HLApplication application;
    public String trackingEvent = "";
    public boolean initialized = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called unconditionally, so a missing listener fails on the first touch.
        interceptListener.click();
        if(interceptParent != null) {
            if(application != null) {
                // initTracking runs once per chart instance. trackEvent runs for every intercepted
                // event while trackingEvent is non-empty.
                if(!initialized){
                    application.initTracking();
                    initialized = true;
                }

                if (!trackingEvent.equalsIgnoreCase("")) {
                    application.trackEvent(trackingEvent);
                }
            }

            // DOWN turns off parent interception and UP turns it back on. Other actions leave it
            // unchanged.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ViewParent vp = (interceptParent == null) ? getParent() : interceptParent;
                    vp.requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    ViewParent vo = (interceptParent == null) ? getParent() : interceptParent;
                    vo.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchEventListener(InterceptTouchEventListener listener) {
        this.interceptListener = listener;
    }

    public interface InterceptTouchEventListener {
        void click();
    }

    public void setViewParent(ViewParent viewParent) {
        interceptParent = viewParent;
    }
}
