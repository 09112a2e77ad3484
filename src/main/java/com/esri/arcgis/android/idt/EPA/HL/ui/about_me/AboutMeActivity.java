/*
 * Shows a swipeable set of info pages whose image URLs come from HomePageApiHelper.getNote, chosen
 * by the app's locale flag. onCreate shows a progress dialog and starts a worker thread. The
 * worker stores the list through setInfoPageList and posts two steps to the UI thread: dismissing
 * the dialog, then createAboutPager. createAboutPager builds one Glide-loaded image view per page
 * for the ViewPager and one dot per page in PageIndexView. onPageSelected then calls setPageIndex
 * to highlight the dot for the current page. The back button goes through onBackPressed.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.about_me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.InfoPage;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class AboutMeActivity extends Hilt_AboutMeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @Inject
    HomePageApiHelper mHomePageApiHelper;
    private ViewPager viewpager;
    /**
     * Dot indicators, one per page, kept in the same order as the pager's views so that index i is
     * the dot for page i.
     */
    private List<ImageView> PageImageViewList = new ArrayList<>();
    /**
     * Replaced wholesale by the worker thread through setInfoPageList; it is read only later, by
     * createAboutPager on the UI thread.
     */
    private List<InfoPage> InfoPageList = new ArrayList<>();
    private LinearLayout PageIndexView;
    private HLApplication mHLApplication;

    /**
     * Pager adapter over a fixed list of ready-made views; each position maps directly to
     * Views.get(position).
     */
    public class AboutPagerAdapter extends PagerAdapter {
        List<View> Views = new ArrayList<>();

        public AboutPagerAdapter(List<View> Views) {
            super();
            this.Views = Views;
        }

        //銷毀條目
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(Views.get(position));
        }

        //頁面個數
        @Override
        public int getCount() {
            return Views.size();
        }

        //界面的名字 CharSequence是一個接口，可以用String代替【返回的名字，在輔助工具欄中顯示】
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        public List<View> getViews() {
            return Views;
        }

        //初始化條目
        @Override
        public Object instantiateItem(View container, int position) {
            // The view itself serves as the page key, which isViewFromObject relies on by
            // comparing identity.
            View view = Views.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        //判斷返回的view和object是否同一個對象
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setViews(List<View> Views) {
            this.Views = Views;
        }
    }

    /**
     * Must run on the UI thread because it adds views. It clears the old dots first, so calling it
     * again rebuilds the indicator without duplicates. An empty InfoPageList gives an empty pager
     * and no dots.
     */
    private void createAboutPager() {
        PageImageViewList.clear();
        PageIndexView.removeAllViews();

        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < InfoPageList.size(); i++) {
            InfoPage infopage = InfoPageList.get(i);

            ImageView ContentImageView = new ImageView(this);
            String imageUrl = infopage.getImages();
            // 下載引導圖片
            Glide.with(this).asDrawable().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ContentImageView);
            views.add(ContentImageView);

            ImageView PageIndexImageView = new ImageView(this);
            PageIndexImageView.setImageResource(R.drawable.page_0_black);
            PageIndexImageView.setPadding(10, 10, 10, 10);
            PageIndexView.addView(PageIndexImageView);
            PageImageViewList.add(PageIndexImageView);
        }

        AboutPagerAdapter pagerAdapter = new AboutPagerAdapter(views);
        viewpager.setAdapter(pagerAdapter);

        // Starts with the first dot highlighted to match the pager's initial page; with no pages
        // the loop in setPageIndex does nothing.
        setPageIndex(0);
    }

    public static HLApplication getHLApplication(AboutMeActivity mActivity) {
        return mActivity.mHLApplication;
    }

    /**
     * Called from the worker thread; only the list reference is swapped here, and the UI is
     * rebuilt separately by refreshAboutPager.
     */
    public static void setInfoPageList(AboutMeActivity mActivity, List<InfoPage> infoPages) {
        mActivity.InfoPageList = infoPages;
    }

    public static void refreshAboutPager(AboutMeActivity mActivity) {
        mActivity.createAboutPager();
    }

    /**
     * Marks the dot at num as selected and all others as unselected. A num outside 0..size-1
     * leaves every dot unselected.
     */
    private void setPageIndex(int num) {
        if (PageImageViewList != null) {
            for (int i = 0; i < PageImageViewList.size(); i++) {
                ImageView PageIndexImage = PageImageViewList.get(i);
                if (i == num)
                    PageIndexImage.setImageResource(R.drawable.page_1_black);
                else
                    PageIndexImage.setImageResource(R.drawable.page_0_black);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        mHLApplication = (HLApplication) getApplication();
        viewpager = findViewById(R.id.viewpager);
        viewpager.setOnPageChangeListener(this);
        PageIndexView = findViewById(R.id.PageIndexView);

        findViewById(R.id.BackBT).setOnClickListener(this);

        // Shown before the fetch starts and dismissed in the posted UI runnable once the list is
        // stored.
        mHLApplication.showProgressDialog(AboutMeActivity.this,this.getString(R.string.airphto_Data_Uploading_Text));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tells the Espresso idling counter that background work is in flight. The
                // matching decrement runs after the UI work is posted, not after it has run.
                EspressoIdler.increment();
                setInfoPageList(AboutMeActivity.this, mHomePageApiHelper.getNote(getHLApplication(AboutMeActivity.this).isNotChineseLocale()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while dismissing or rebuilding is printed and swallowed,
                        // so the screen stays open without pages.
                        try {
                            getHLApplication(AboutMeActivity.this).dismissProgressDialog();
                            refreshAboutPager(AboutMeActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                EspressoIdler.decrement();
            }
        }).start();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps the dot indicator in step with swipes; the other two listener callbacks are left
        // empty.
        setPageIndex(pos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics under its display name each time it comes to the
        // foreground.
        AnalyticsManager.getInstance().setCurrentActivity(this, "系統說明");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
