/*
 * ViewPager that never intercepts touch events, so a gesture that starts over a child stays with
 * that child.
 */
package com.esri.arcgis.android.idt.EPA.HL.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CanNoScorllViewPager extends ViewPager {

    public CanNoScorllViewPager(Context context){
        super(context);
    }

    public CanNoScorllViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // Returning false means the inherited pager never steals a gesture from its children.
        // Touches that no child consumes still reach the inherited onTouchEvent.
        return false;
    }
}
