/*
 * Shows a swipeable Bluetooth tutorial: a ViewPager of images, a row of indicator dots and a
 * caption that follows the selected page. onCreate inflates the layout, wires the pager and
 * back-button listeners, shows a progress dialog and starts AboutBluetoothLoadTask on a new
 * thread. populatePages builds one page and one dot per entry in pageImageIds, so that list must
 * be filled before it runs, and it must run on the UI thread because it changes views. After that,
 * selectPage keeps the dots and caption in step with whichever page the pager reports.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AboutBluetoothLoadTask;

import java.util.ArrayList;
import java.util.List;

public class AboutBluetoothActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	public HLApplication App;
	
	public ViewPager viewPager;
	public LinearLayout pageIndexLayout;
	public List<ImageView> pageIndicators = new ArrayList<ImageView>();
	public List<Integer> pageImageIds = new ArrayList<Integer>();
	public TextView teachText;
	public ImageView backButton;
	
	public int[] teachImageIds = new int[] { 	
			R.drawable.bluetooth_teach_01 , 
			R.drawable.bluetooth_teach_02 , 
			R.drawable.bluetooth_teach_03 
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);				
		App = ((HLApplication) getApplication());
		
		setContentView(R.layout.activity_about_bluetooth);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		pageIndexLayout = (LinearLayout)findViewById(R.id.PageIndexView);
		
		teachText = (TextView)findViewById(R.id.TeachText);
		backButton = (ImageView)findViewById(R.id.BackBT);
		backButton.setOnClickListener(this);
		
		App.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));
		new Thread(new AboutBluetoothLoadTask(this)).start();	
		
	}

	@Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

	@Override
    public void onPageScrollStateChanged(int arg0) { }

	/**
	 * Each swipe that settles on a page passes its index here, so dots and caption follow the
	 * user.
	 */
	@Override
	public void onPageSelected(int arg0) {
		selectPage(arg0);
	}
	
	// Highlights the indicator of the given page and shows its teaching text
	public final void selectPage(int arg0) {
		if (pageIndicators == null) return;
		for (int i = 0; i < pageIndicators.size(); i++){
			pageIndicators.get(i).setImageResource((i == arg0)?R.drawable.page_1_black:R.drawable.page_0_black);
		}
		
		switch (arg0) {
		case 0:
			teachText.setText(getString(R.string.AirSensorMonitor_TeachText_01));
			break;
		case 1:
			teachText.setText(getString(R.string.AirSensorMonitor_TeachText_02));
			break;
		case 2:
			teachText.setText(getString(R.string.AirSensorMonitor_TeachText_03));
			break;
		}
	}
	
	/**
	 * Wraps ready-made views, so nothing is inflated or recycled. The pager asks for positions 0
	 * to getCount() - 1.
	 */
	public class PageListAdapter extends PagerAdapter {
        public List<View> views = new ArrayList<View> ();
        public PageListAdapter(List<View> imageViews){
        	views = imageViews;
        }
        
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * The view itself is returned as the page key, which is why isViewFromObject can compare
         * by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
	
	// Builds one page and one indicator dot per image, then shows the first page
	public static void populatePages(final AboutBluetoothActivity obj) {
    	
		// Clearing first means a repeated call replaces the dots instead of adding a second set.
		obj.pageIndicators.clear();
		obj.pageIndexLayout.removeAllViews();
		
        List<View> views = new ArrayList<View>();
        ImageView imageView;
        for (int i = 0; i<obj.pageImageIds.size();i++)
        {
			int imageId = obj.pageImageIds.get(i);
        	
        	imageView = new ImageView(obj);
        	imageView.setImageResource(imageId);
        	views.add(imageView);
        	
        	ImageView pageIndicator = new ImageView(obj);
        	pageIndicator.setImageResource(R.drawable.page_0_black);
        	pageIndicator.setPadding(10, 10, 10, 10);
        	obj.pageIndexLayout.addView(pageIndicator);
        	obj.pageIndicators.add(pageIndicator);
        }

        PageListAdapter pagerAdapter = obj.new PageListAdapter(views);
        obj.viewPager.setAdapter(pagerAdapter);
        // Marks the first dot and sets the first caption for the page that is shown before any
        // swipe. With an empty list there are no dots, but the caption is still set to
        // TeachText_01.
        obj.selectPage(0);
    }

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any other view is ignored.
		if(v == backButton)
		{
			this.finish();
		}
	}
}
