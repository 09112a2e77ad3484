/*
 * Pages through a list of prebuilt views in a ViewPager. instantiateItem adds the view at a
 * position to the pager container and returns that view itself as the page key, which is why
 * isViewFromObject compares by identity. destroyItem removes the same view again.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AboutPagerAdapter extends PagerAdapter {

  List<View> Views = new ArrayList<View>();

  public AboutPagerAdapter(List<View> Views) {
    this.Views = Views;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(Views.get(position));
  }

  @Override
  public int getCount() {
    return Views.size();
  }

  public View getItemObject(int position) {
    return Views.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "";
  }

  public List<View> getViews() {
    return Views;
  }

  @Override
  public Object instantiateItem(View container, int position) {
    // Positions index straight into the list, so they must stay below getCount.
    View View = Views.get(position);
    ((ViewPager) container).addView(View);
    return View;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public void setViews(List<View> Views) {
    this.Views = Views;
  }
}
