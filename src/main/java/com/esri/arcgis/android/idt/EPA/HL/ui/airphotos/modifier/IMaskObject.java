package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Contract for an overlay shape held by MaskView: it has liveness for pruning, hit testing and
 * region lookup, focus, per-gesture touch handling, and drawing onto MaskView's canvas.
 */
public interface IMaskObject {
    public boolean isAlive();
    public boolean hitTest(float x, float y);
    public SampleMaskObject.MViewObject touchOnWhat(float x, float y);
    public void setFocus(boolean isfocus);
    public void onMaskViewTouch(View view, MotionEvent event);
    public void onMaskDraw(MaskView view, Canvas canvas);
}
