/*
 * Shows system announcements as swipeable pages, with a row of dot indicators and a message for
 * when there are none. Each onStart shows a progress dialog and calls refresh(). refresh() fetches
 * the alerts on an io thread through the injected HomePageApiHelper. On the main thread it then
 * dismisses the dialog and rebuilds the pager through createAboutPager(). onStop cancels a load
 * that is still running and dismisses the dialog that load would have closed. Selecting a page
 * recolours the dots through setPageIndex(), and the back button finishes the activity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.system_report;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.SystemAlert;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter.AboutPagerAdapter;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

@AndroidEntryPoint
public class SystemReportActivity extends Hilt_SystemReportActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final String TAG = "SystemReportActivity";
    /**
     * Set by the injector through inject(); refresh() reads it on the io thread.
     */
    @Inject
    HomePageApiHelper mHomePageApiHelper;
    private HLApplication mApplication;
    private ViewPager viewpager;
    private LinearLayout PageIndexView;
    /**
     * Holds one dot per alert in page order, so a list index is also a page index in
     * setPageIndex().
     */
    private List<ImageView> PageImageViewList = new ArrayList<>();
    private TextView NoAlertMessage;
    private ImageView BackBT;

    /**
     * Non-null only while a load is subscribed; stopRefresh() sets it back to null.
     */
    private Disposable disposable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_report);

        mApplication = (HLApplication) getApplication();

        initView();
    }

    public void initView() {
        viewpager = findViewById(R.id.viewpager);
        viewpager.addOnPageChangeListener(this);
        PageIndexView = findViewById(R.id.PageIndexView);
        NoAlertMessage = findViewById(R.id.NoAlertMessage);
        // Hidden until a load returns an empty list.
        NoAlertMessage.setVisibility(View.GONE);
        BackBT = findViewById(R.id.BackBT);
        BackBT.setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setPageIndex(position);
    }

    @Override
    public void onClick(View v) {
        if (v == BackBT) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics under a fixed screen label on every resume.
        AnalyticsManager.getInstance().setCurrentActivity(this, "系統公告");
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog shown here is closed by either subscriber callback, or by onStop if the load
        // is still running.
        mApplication.showProgressDialog(this, this.getString(R.string.airphto_Data_Uploading_Text));
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Must be read before stopRefresh() clears the field. Only a load that is still running
        // leaves the dialog open, because both callbacks dismiss it themselves.
        boolean loading = disposable != null && !disposable.isDisposed();
        stopRefresh();
        if (loading) {
            mApplication.dismissProgressDialog();
        }
    }

    private void createAboutPager(List<SystemAlert> systemAlertList) {
        // Old dots are cleared first, so a repeated refresh does not add a second set.
        PageImageViewList.clear();
        PageIndexView.removeAllViews();

        ArrayList<View> viewList = new ArrayList<View>();

        for (int index = 0; index < systemAlertList.size(); index++) {
            SystemAlert systemAlert = systemAlertList.get(index);

            // Inflated without a parent; the pager adapter attaches the view when it shows the
            // page.
            View view = LayoutInflater.from(this).inflate(R.layout.page_system_report_item, null);

            TextView TextTitle = view.findViewById(R.id.TextTitle);
            TextView TextTime = view.findViewById(R.id.TextTime);
            TextView TextContent = view.findViewById(R.id.TextContent);

            TextTitle.setText(systemAlert.getTitle());
            TextTime.setText(systemAlert.getTime());
            TextContent.setText(systemAlert.getMessage());

            viewList.add(view);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.page_0_black);
            imageView.setPadding(10, 10, 10, 10);

            PageIndexView.addView(imageView);

            PageImageViewList.add(imageView);
        }

        // An empty list gives no pages and no dots, only the visible message.
        if (systemAlertList.size() == 0) {
            NoAlertMessage.setVisibility(View.VISIBLE);
        } else {
            NoAlertMessage.setVisibility(View.GONE);
        }

        AboutPagerAdapter pagerAdapter = new AboutPagerAdapter(viewList);
        viewpager.setAdapter(pagerAdapter);

        // Marks dot 0 as selected. For an empty list the loop in setPageIndex() has nothing to
        // mark.
        setPageIndex(0);
    }

    private void refresh() {
        // Cancels any earlier load, so at most one subscription is held in disposable.
        stopRefresh();

        final Callable<List<SystemAlert>> callable = new Callable<List<SystemAlert>>() {
            @Override
            public List<SystemAlert> call() {
                // Runs on the io thread. An exception thrown here reaches the error consumer
                // instead of crashing the app.
                return mHomePageApiHelper.getSystemAnnouncement(mApplication.getBuildSerial(), mApplication.isNotChineseLocale());
            }
        };

        // Load the alerts on the io scheduler and deliver the result on the main thread; the
        // subscription is kept so stopRefresh() can cancel this load.
        disposable = Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                new Consumer<List<SystemAlert>>() {
                    @Override
                    public void accept(List<SystemAlert> systemAlertList) {
                        // The dialog is dismissed before the pager is rebuilt.
                        mApplication.dismissProgressDialog();

                        createAboutPager(systemAlertList);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mApplication.dismissProgressDialog();

                        // On failure the pager keeps its previous pages; the error is only logged.
                        Log.e(TAG, "accept: ", throwable);
                    }
                }
        );
    }

    private void stopRefresh() {
        if (disposable != null) {
            disposable.dispose();
            // Null is what onStop checks to decide whether a load was still in progress.
            disposable = null;
        }
    }

    /**
     * For example, with three dots and index 1, dot 1 gets page_1_black and dots 0 and 2 get
     * page_0_black. An index outside the list leaves every dot unselected.
     */
    private void setPageIndex(int index) {
        if (PageImageViewList != null) {
            for (int i = 0; i < PageImageViewList.size(); i++) {
                ImageView imageView = PageImageViewList.get(i);

                if (i == index) {
                    imageView.setImageResource(R.drawable.page_1_black);
                } else {
                    imageView.setImageResource(R.drawable.page_0_black);
                }
            }
        }
    }
}
