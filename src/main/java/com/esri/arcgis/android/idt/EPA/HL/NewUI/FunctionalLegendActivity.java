/*
 * Shows a swipeable set of legend images whose list comes from a remote service. onCreate shows a
 * progress dialog and starts a worker thread that fetches the list, keeps field "A" of each JSON
 * entry as an image path in imagePaths, and downloads each image into the app's image directory.
 * It then switches to the UI thread to dismiss the progress and call populatePages. populatePages
 * builds one image page and one indicator dot per path, and moves the pager to startPage.
 * imagePaths is written by the worker and read on the UI thread only after that hand-off, and
 * onPageSelected keeps the dots in step with the visible page.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.device.DeviceInfo;
import app.remote.api.LegendFetcher;
import app.remote.api.ResponseResult;
import app.remote.api.http.HttpRequester;
import app.remote.api.http.RequestFactory;
import app.util.ActivityLogger;
import app.util.LocaleHelper;
import client.ClientHelper;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FunctionalLegendActivity
        extends Activity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Indicator
     */
    public LinearLayout indexLayout;
    public TextView titleView;
    public ViewPager pager;
    public int startPage = 0;

    public HLApplication app;
    public ActivityLogger cache;
    public List<ImageView> pageIndicators = new ArrayList<>();
    public List<String> imagePaths = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        app = (HLApplication) getApplication();
        cache = new ActivityLogger(this);
        pager = (ViewPager) this.findViewById(R.id.viewpager);
        titleView = (TextView) this.findViewById(R.id.TitleTextView);
        titleView.setText(R.string.Activity_LegendPage_FunctionTitle);
        indexLayout = (LinearLayout) this.findViewById(R.id.PageIndexView);
        pager.setOnPageChangeListener(this);
        this.findViewById(R.id.BackBT).setOnClickListener(this);

        app.showProgress(FunctionalLegendActivity.this, getString(R.string.airphto_Data_Uploading_Text));
        app.trackOpen("K1");
        app.logScreen(getString(R.string.Analytics_fragment_aboutmeTitle));
        // startPage comes from the "pageIndex" extra and is 0 when the extra is absent.
        startPage = this.getIntent().getIntExtra("pageIndex", 0);

        // Fetch the legend image list, download each image, then build the pages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LegendFetcher fetcher = new LegendFetcher(FunctionalLegendActivity.this,
                            new HttpRequester(new ClientHelper(FunctionalLegendActivity.this),
                                    new RequestFactory(new DeviceInfo(FunctionalLegendActivity.this),
                                            new DeviceInfo(FunctionalLegendActivity.this).load())), false);
                    ResponseResult result = fetcher.fetch();
                    List<String> list = new ArrayList<>();
                    // Parsing has its own catch, so a bad entry ends the loop but keeps the paths
                    // already read. If entries 0 and 1 carry "A" and entry 2 does not, list holds
                    // two paths.
                    try {
                        for (int i = 0; i < result.array.length(); i++) {
                            list.add(result.array.getJSONObject(i).getString("A"));
                        }
                    } catch (Exception ex) {
                    }
                    // If the fetch threw before this line, imagePaths keeps its earlier value (an
                    // empty list at first), and the UI step builds no pages.
                    imagePaths = list;
                    for (String path : imagePaths) {
                        // The file name is the last '/'-separated segment, so "x/y/z.png" is
                        // stored as "z.png". populatePages derives the same name to find the file,
                        // so the two derivations must stay identical.
                        String[] temp = path.split("/");
                        String filename = temp[temp.length - 1];
                        // Each download has its own catch, so one failed image does not stop the
                        // rest; its page is still created in populatePages.
                        try {
                            cache.download(app, path, filename);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This runs whether or not the fetch succeeded, so the progress dialog is
                // dismissed in every path that reaches here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            app.dismissProgress();
                            populatePages(FunctionalLegendActivity.this);
                            // populatePages already marked dot 0. When startPage differs from the
                            // current item, setCurrentItem fires onPageSelected and moves the
                            // mark. For startPage 0 there is no callback, and dot 0 is already
                            // correct.
                            pager.setCurrentItem(startPage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }).start();

    }

    /**
     * Wraps the base context with the language stored under "LOCALE_LANGUAGES" (default "zh")
     * before the activity loads resources, so strings read in onCreate use that locale.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences pref = newBase.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);
        String language = pref.getString("LOCALE_LANGUAGES", "zh");
        newBase = LocaleHelper.setLocale(newBase, language);
        Context c = newBase;
        super.attachBaseContext(c);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (app != null) {
            app.release();
        }
    }

    /**
     * Touches views, so it must run on the UI thread. It first clears the old dots so that calling
     * it again does not duplicate them. Page i and dot i are created in the same iteration, so
     * both lists share indexes.
     */
    public static void populatePages(FunctionalLegendActivity activity) {
        activity.pageIndicators.clear();
        activity.indexLayout.removeAllViews();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < activity.imagePaths.size(); i++) {
            String[] temp = activity.imagePaths.get(i).split("/");
            String filename = temp[temp.length - 1];
            ImageView imageView = new ImageView(activity);
            File imgFile = new File(activity.app.getImageDir(), filename);
            imageView.setImageDrawable(Drawable.createFromPath(imgFile.getPath()));
            views.add(imageView);
            ImageView image = new ImageView(activity);
            image.setImageResource(R.drawable.page_0_black);
            image.setPadding(10, 10, 10, 10);
            activity.indexLayout.addView(image);
            activity.pageIndicators.add(image);
        }
        // PageAdapter is an inner class, so it needs the outer activity instance for construction.
        PageAdapter adapter = activity.new PageAdapter(views);
        activity.pager.setAdapter(adapter);
        activity.selectPage(0);
    }

    /**
     * Marks only the dot at index as selected. An index outside 0..size-1 leaves every dot
     * unselected.
     */
    public final void selectPage(int index) {
        if (pageIndicators != null) {
            for (int i = 0; i < pageIndicators.size(); i++) {
                pageIndicators.get(i).setImageResource((i == index) ? R.drawable.page_1_black : R.drawable.page_0_black);
            }
        }
    }

    /**
     * Serves a fixed list of views built beforehand. Each page's key object is its own view, so
     * isViewFromObject is an identity check.
     */
    public class PageAdapter extends PagerAdapter {

        public List<View> views = new ArrayList<>();

        public PageAdapter(List<View> v) {
            views = v;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }


        @Override
        public Object instantiateItem(View container, int position) {
            // The same view instance is added each time its position is shown; it stays in views
            // while detached, so it can be re-added later.
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = views.get(position);
            ((ViewPager) container).removeView(view);
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        selectPage(index);
        // Reports each page change to the app's tracking call.
        app.trackSelect("K1");

    }

    @Override
    public void onClick(View v) {
        // Any click goes back; only the back button is registered with this listener.
        onBackPressed();
    }

}
