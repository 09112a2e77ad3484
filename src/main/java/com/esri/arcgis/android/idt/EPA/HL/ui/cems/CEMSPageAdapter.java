/*
 * Pages a list of prebuilt views in a ViewPager. Each view serves as its own page key:
 * instantiateItem attaches the view at the position and returns it, isViewFromObject compares by
 * identity, and destroyItem detaches it again.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class CEMSPageAdapter extends PagerAdapter {

	public CEMSPageAdapter(ArrayList<View> View){
		Views = new ArrayList<View>();
		setViews(View);
	}

	private ArrayList<View> Views;

	public ArrayList<View> getViews() {
		return Views;
	}

	/**
	 * Keeps the caller's list itself, so later edits to it change getCount.
	 */
	public void setViews(ArrayList<View> views) {
		Views = views;
	}

	@Override
	public int getCount() {
		return Views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}	


	@Override
	public Object instantiateItem(View container, final int position) {			
		View v = Views.get(position);
		((ViewPager) container).addView(v);
		return v;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(Views.get(position));
	}
}
