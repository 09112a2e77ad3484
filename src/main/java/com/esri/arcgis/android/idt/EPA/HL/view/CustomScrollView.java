/*
 * Scroll view that detects when scrolling has come to rest and then calls OnScrollStoppedListener.
 * scrollStopChecker compares getScrollY with lastScrollY and re-posts itself every
 * scrollCheckDelay ms until the two match. The class itself posts it only from inside run, so a
 * caller must post it first.
 */
package com.esri.arcgis.android.idt.EPA.HL.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public OnScrollStoppedListener onScrollStoppedListener;
    public int scrollCheckDelay = 100;
    public int lastScrollY;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Re-checks the scroll position until it no longer changes, then notifies the listener
    public Runnable scrollStopChecker = new Runnable() {
        public void run() {
            int currentScroll = getScrollY();
            // Worked example: with last 0 and current 240 it stores 240 and checks again after 100
            // ms. If the next reading is still 240, the listener fires. A stale lastScrollY equal
            // to the current value fires on the first run.
            if (lastScrollY - currentScroll == 0) {
                if (onScrollStoppedListener != null)
                    onScrollStoppedListener.onScrollStopped();
            } else {
                lastScrollY = getScrollY();
                postDelayed(scrollStopChecker, scrollCheckDelay);
            }
        }
    };

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.onScrollStoppedListener = listener;
    }

    public static interface OnScrollStoppedListener {
        void onScrollStopped();
    }
}
