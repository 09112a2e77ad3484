/*
 * Extends the map view so it can sit inside a scrolling container without losing drags. On
 * touch-down it asks a parent not to intercept the events that follow, and on touch-up it allows
 * interception again. When setViewParent has given a parent, that one receives the request instead
 * of the direct parent. The event then goes on to the map's own handling.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.MapView;

public class InnerMapView extends MapView {
    /**
     * Lets the caller aim the request at a chosen ancestor rather than getParent(); when it is
     * null, the direct parent is used.
     */
    public ViewParent viewParent;
    public InnerMapView(Context context) {
        super(context);
    }

    public InnerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                if(viewParent != null){
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                if(viewParent != null){
                    viewParent.requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // Handle MapView's touch events.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewParent(ViewParent viewParent){
        this.viewParent = viewParent;
    }
}
