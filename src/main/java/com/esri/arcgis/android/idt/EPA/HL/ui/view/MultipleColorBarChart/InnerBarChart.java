/*
 * Extends the charting library's BarChart so that a chart inside a scrolling container can keep
 * touch gestures for itself. Each intercepted touch first notifies the registered EventListener.
 * When a ViewParent has been supplied through setViewParent, a finger going down tells that parent
 * not to intercept, and lifting the finger gives interception back.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.MultipleColorBarChart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;

public class InnerBarChart extends BarChart {

  private EventListener mEventListener;

  private ViewParent mViewParent;

  public InnerBarChart(Context context) {
    super(context);
  }

  public InnerBarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InnerBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // This runs for every intercepted event, so setInterceptTouchEventListener must be called
    // before the chart receives touches.
    mEventListener.onInterceptTouch();
    // Parent handling only happens after setViewParent has stored a non-null parent; without one,
    // the chart's ancestors keep intercepting as usual.
    if (mViewParent != null) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          if (mViewParent == null) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
          } else {
            mViewParent.requestDisallowInterceptTouchEvent(true);
          }
          break;
        }
        case MotionEvent.ACTION_UP: {
          if (mViewParent == null) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
          } else {
            mViewParent.requestDisallowInterceptTouchEvent(false);
          }
          break;
        }
      }
    }
    // The chart's own interception result is returned unchanged; the handling above only affects
    // ancestors.
    return super.onInterceptTouchEvent(ev);
  }

  public void setInterceptTouchEventListener(EventListener listener) {
    mEventListener = listener;
  }

  public interface EventListener {

    public void onInterceptTouch();
  }

  public void setViewParent(@Nullable ViewParent viewParent) {
    mViewParent = viewParent;
  }
}
