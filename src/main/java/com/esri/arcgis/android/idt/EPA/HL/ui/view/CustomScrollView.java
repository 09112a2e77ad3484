/*
 * Reports when scrolling has stopped. After startScrollerTask() is called, the view samples
 * getScrollY() every checkPeriod milliseconds. It calls the listener once two consecutive samples
 * are equal. Nothing in this view starts the task, so the caller must start it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private int initPosition;
    /**
     * With 100 ms, the listener fires no sooner than 100 ms after the start, and only once the
     * position has held still for a whole interval.
     */
    private int checkPeriod = 100;//ms
    private OnScrollStoppedListener onScrollStoppedListener;
    // Compares the scroll position with the last one until it stops changing
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollY();
            // Stopped means the position is unchanged since the previous sample.
            if (initPosition - newPosition == 0) {//has stopped
                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                // Restarting records the current position as the new baseline for the next check.
                startScrollerTask();
            }
        }
    };

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(CustomScrollView.OnScrollStoppedListener listener) {
        onScrollStoppedListener = listener;
    }

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public void startScrollerTask() {
        initPosition = getScrollY();
        postDelayed(scrollerTask, checkPeriod);
    }

}
