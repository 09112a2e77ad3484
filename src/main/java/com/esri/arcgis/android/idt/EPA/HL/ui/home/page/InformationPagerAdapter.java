/*
 * Feeds a ViewPager from a fixed list of InformationPage objects. It adds a page's root view when
 * the pager asks for that position and removes it when the page is destroyed. The root view itself
 * serves as the page key, and isViewFromObject compares it by identity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class InformationPagerAdapter extends PagerAdapter {
    private ArrayList<InformationPage> pageList = new ArrayList<InformationPage>();
    /**
     * The list is stored by reference, not copied, so later changes to it alter what the pager
     * shows without any notification to the pager.
     */
    public InformationPagerAdapter(ArrayList<InformationPage> array){
        pageList = array;
    }
    @Override
    public void destroyItem(View collection, int position, Object view) {
        if(!pageList.isEmpty()) {
            // Positions past the end are ignored, so destroying a page after the list has shrunk
            // does not throw.
            if (pageList.size() > position) {
                InformationPage tp = pageList.get(position);
                ((ViewPager) collection).removeView(tp.getRootView());
            }
        }
    }

    @Override
    public int getCount() {
        return pageList.size();
    }
    public InformationPage getItemObject(int position){
        // Returns null for a position at or past the end; a negative position still throws from
        // ArrayList.get.
        if(position < pageList.size()){
            return pageList.get(position);
        }
        else{
            return null;
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        // Unlike destroyItem, this has no bounds check, so an out-of-range position throws.
        InformationPage tPage = pageList.get(position);
        View footerView = tPage.getRootView();
        ((ViewPager) collection).addView(footerView);
        return footerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
