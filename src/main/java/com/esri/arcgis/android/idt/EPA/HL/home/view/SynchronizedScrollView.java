/*
 * Scroll view that copies its vertical scroll position onto a partner ScrollView, so two lists
 * stay aligned when only this one is dragged. setAnotherScrollView sets the partner, and
 * onScrollChanged forwards each new y to it.
 */
package com.esri.arcgis.android.idt.EPA.HL.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SynchronizedScrollView extends ScrollView {

    public ScrollView anotherScrollView;

    public SynchronizedScrollView(Context context) {
        super(context);
    }

    public SynchronizedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynchronizedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // While a partner is set, it is scrolled along with this view's own scroll
        // callbacks. The partner always gets x = 0.
        if (anotherScrollView != null) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Only the partner's y follows this view. Because View.scrollTo reports a change only
            // when the position actually differs, two views linked to each other settle instead of
            // bouncing forever.
            anotherScrollView.scrollTo(0, t);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setAnotherScrollView(ScrollView anotherScrollView) {
        this.anotherScrollView = anotherScrollView;
    }

}
