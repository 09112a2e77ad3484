/*
 * Shows system announcements as ViewPager pages with a row of dots. onCreate shows progress and
 * starts SystemReportLoadTask on a worker thread with the activity. populateReports builds one
 * page and one dot per entry in reports and shows the no-alert message when the list is empty.
 * Page swipes move the highlighted dot and record feature "L1". onStop dismisses the progress
 * dialog.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.module.core.base.shared.common.lib.analytics.AnalyticsTracker;
import app.module.core.base.shared.common.lib.data.notes.NoteFetcher;
import app.module.core.base.shared.common.lib.ui.SystemReportLoadTask;
import app.module.core.base.shared.common.lib.ui.adapter.ReportPagerAdapter;
import app.module.core.base.shared.common.lib.util.SystemReport;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.ArrayList;
import java.util.List;

public class NUI_SystemReportActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    public NoteFetcher helper ;
    public ViewPager pager ;
    public LinearLayout pageIndexView ;
    public HLApplication application ;
    public TextView noAlertMessage ;
    public ImageView backButton ;
    /**
     * Starts empty in onCreate. populateReports builds its pages from it.
     */
    public List<SystemReport> reports ;
    public List<ImageView> pageIndicators = new ArrayList<>() ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.z_activity_system_report) ;

        application = (HLApplication) getApplication() ;

        helper = new NoteFetcher(this) ;
        reports = new ArrayList<>() ;

        application.recordFeatureOpen("L1");

        pager = (ViewPager) findViewById(R.id.viewpager) ;
        pager.setOnPageChangeListener(this);

        pageIndexView = (LinearLayout) findViewById(R.id.PageIndexView) ;
        noAlertMessage = (TextView) findViewById(R.id.NoAlertMessage) ;
        // Hidden until populateReports finds no reports.
        noAlertMessage.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.BackBT) ;
        backButton.setOnClickListener(this);

        application.showProgress(this, getString(R.string.airphto_Data_Uploading_Text)) ;
        (new Thread(new SystemReportLoadTask(this))).start() ;

        // Separate from the logScreen call in onResume. Both report the screen.
        application.trackScreen(getString(R.string.Analytics_fragment_systemAlertTitle));
    }

    /**
     * Static and given the activity. It changes views, so Android requires it to run on the UI
     * thread.
     */
    public static void populateReports(NUI_SystemReportActivity activity)
    {
        // Clearing first keeps repeated calls from adding extra dots.
        activity.pageIndicators.clear() ;
        activity.pageIndexView.removeAllViews(); // 清空

        ArrayList<View> pages = new ArrayList<>() ;

        for(int i = 0 ; i < activity.reports.size() ; ++i)
        {
            SystemReport report = activity.reports.get(i) ;
            View pageView = LayoutInflater.from(activity).inflate(R.layout.z_system_report_page, null) ;
            TextView title = pageView.findViewById(R.id.TextTitle) ;
            TextView time = pageView.findViewById(R.id.TextTime) ;
            TextView content = pageView.findViewById(R.id.TextContent) ;

            title.setText(report.title) ;
            time.setText(report.time) ;
            content.setText(report.content) ;

            pages.add(pageView) ;

            // Indicator 加入
            ImageView indicator = new ImageView(activity);

            indicator.setImageResource(R.drawable.page_0_black) ;
            indicator.setPadding(10, 10, 10, 10);

            activity.pageIndexView.addView(indicator) ;
            activity.pageIndicators.add(indicator) ;
        }

        // An empty list shows the message and installs an adapter with no pages.
        if(activity.reports.size() == 0)
            activity.noAlertMessage.setVisibility(View.VISIBLE);
        else
            activity.noAlertMessage.setVisibility(View.GONE);

        ReportPagerAdapter adapter = new ReportPagerAdapter(pages) ;

        activity.pager.setAdapter(adapter);

        // With three reports, the first dot gets page_1_black and the other two keep page_0_black.
        // With none, the loop in updateIndicator does nothing.
        activity.updateIndicator(0) ;

    }

    public final void updateIndicator(int position)
    {
        if (pageIndicators == null)
        {
            return;
        }

        for (int i = 0; i < pageIndicators.size(); i++)
        {
            ImageView indicator = pageIndicators.get(i) ;

            // Same scheme as the CEMS screen, using the black dot drawables.
            indicator.setImageResource(i == position ? R.drawable.page_1_black : R.drawable.page_0_black) ;
        }
    }

    @Override
    public void onPageScrolled(int position , float positionOffset , int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int i)
    {
        updateIndicator(i) ;

        // Each page change counts as a use of feature L1.
        application.recordFeatureUse("L1");
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onClick(View view)
    {
        if (view == backButton)
            finish();
    }

    @Override
    public void onResume()
    {
        super.onResume() ;

        AnalyticsTracker.getInstance().logScreen(this, "系統公告") ;
    }

    @Override
    public void onStop()
    {
        super.onStop() ;
        // The null check covers a failure in onCreate before application was set.
        if (application != null)
            application.dismissProgress();
    }
}
