/*
 * A ViewPager whose onInterceptTouchEvent always returns false, so touches landing on child views
 * reach them instead of being taken for a page swipe.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CanNoScorllViewPager extends ViewPager{
	public CanNoScorllViewPager(Context context){
		super(context);
	}

	public CanNoScorllViewPager(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		return false;
	}

}
