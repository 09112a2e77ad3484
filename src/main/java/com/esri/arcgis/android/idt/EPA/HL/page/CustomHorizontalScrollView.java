/*
 * Horizontal scroll view that sends the "A20" chart-scroll analytics event whenever touches pass
 * through it. Reporting is on only after setApplication has given it a non-null application.
 */
package com.esri.arcgis.android.idt.EPA.HL.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public HLApplication application;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The application is only tested for null, never used. The framework calls this for each
        // event of a gesture until something intercepts, so one swipe can report the event several
        // times.
        if (application != null) {
            AnalyticsManager.getInstance().setChartHorizontalScroll(getContext(), "A20");
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setApplication(HLApplication application){
        this.application = application;
    }
}
