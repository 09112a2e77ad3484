/*
 * Shows CEMS data either for one site or for all sites of an area, chosen by the isOnlyCEMS extra.
 * onCreate builds the views, then reads the extras, which also starts CemsBackgroundTask. It then
 * shows a progress dialog and starts CemsSingleLoadTask or CemsAreaLoadTask on a new thread, each
 * receiving this activity. Each site's items become pages of the pager, and a row of dot images
 * marks the selected page. The static helpers take the activity as an argument and work on its
 * public fields.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.air.quality.sensor.client.shared.core.CemsAreaLoadTask;
import app.air.quality.sensor.client.shared.core.CemsBackgroundTask;
import app.air.quality.sensor.client.shared.core.CemsSingleLoadTask;
import app.air.quality.sensor.client.shared.core.CemsSiteSelectListener;
import app.air.quality.sensor.client.shared.core.ViewListPagerAdapter;
import app.air.quality.sensor.client.shared.core.data.ActivityLogger;
import app.air.quality.sensor.client.shared.core.data.CemsItem;
import app.air.quality.sensor.client.shared.core.data.CemsSite;
import app.air.quality.sensor.client.shared.core.ui.CemsPageView;

import com.esri.arcgis.android.idt.EPA.HL.page.CanNoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

public class CEMSActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    public HLApplication application = null;

    public ActivityLogger cloudApi = null;

    public ImageView backgroundView = null;

    public ImageView backButton = null;

    public TextView localTitleView = null;
    public TextView siteNameView = null;

    public CanNoScorllViewPager pager = null;

    public TextView otherSiteView = null;

    public LinearLayout pageCountLayout = null;

    public String county = "";

    public String town = "";

    /**
     * Read from the QX extra; getDouble gives 0 when the key is absent.
     */
    public double coordX = 0;

    public double coordY = 0;

    public ArrayList<CemsSite> sites = new ArrayList<CemsSite>();

    public ArrayList<String> siteNames = new ArrayList<String>();

    /**
     * Index into sites for showSelectedSite; it must be below sites.size() whenever siteNames is
     * non-empty.
     */
    public int currentIndex = 0;

    public Bitmap backgroundBitmap = null;

    public List<ImageView> pageDots = new ArrayList<ImageView>();

    /**
     * Stays false when the isOnlyCEMS extra is absent, which selects area mode.
     */
    public boolean onlyCems = false;

    public boolean loggedIn = false;

    public String cno = "";

    public String polno = "";


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == otherSiteView) {
            // Names are copied in list order, so each position in the dialog matches an index in
            // siteNames; CemsSiteSelectListener handles the choice.
            int size = siteNames.size();

            String[] names = new String[size];

            for (int i = 0; i < size; i++) {
                String name = siteNames.get(i);
                names[i] = name;
            }

            AlertDialog.Builder dlg = new AlertDialog.Builder(CEMSActivity.this);
            dlg.setTitle(CEMSActivity.this.getString(R.string.SelectText));
            dlg.setItems(names, new CemsSiteSelectListener(this));
            dlg.setNegativeButton(this.getString(R.string.CancelText), null);
            dlg.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cems);
        // initViews must come before readExtras, which writes to localTitleView; any exception in
        // this block is swallowed and setup stops there.
        try {
            application = (HLApplication) getApplication();

            application.setPageCode("G1");

            loggedIn = application.isLoggedIn();

            cloudApi = new ActivityLogger(this);

            initViews();

            readExtras();

            if (onlyCems) {
                application.showProgress(CEMSActivity.this, getString(R.string.airphto_Data_Uploading_Text));

                Thread thread = new Thread(new CemsSingleLoadTask(this));

                thread.start();
            } else {
                application.showProgress(CEMSActivity.this, getString(R.string.airphto_Data_Uploading_Text));

                Thread thread = new Thread(new CemsAreaLoadTask(this));

                thread.start();
            }

            application.trackScreen(getString(R.string.Analytics_fragment_CEMSTitle));
        } catch (Exception e) {
        }
    }


    /**
     * Rebuilds the pager with one CemsPageView per item and moves to the first page. Dots are
     * rebuilt only while the dot row is visible, e.g. 3 items give 3 dots with the first one
     * highlighted.
     */
    public final void populatePages(List<CemsItem> list) {
        ArrayList<View> viewList = new ArrayList<View>();

        for (int i = 0; i < list.size(); i++) {
            CemsItem source = list.get(i);

            CemsPageView tab = new CemsPageView(CEMSActivity.this, source);

            viewList.add(tab.view);
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);

        pager.setAdapter(adapter);

        pager.setCurrentItem(0);

        int size = list.size();

        if (pageCountLayout.getVisibility() == View.VISIBLE) {
            pageDots.clear();
            pageCountLayout.removeAllViews();

            for (int i = 0; i < size; i++) {
                ImageView node = new ImageView(CEMSActivity.this);
                node.setImageResource(R.drawable.page_0);
                node.setPadding(10, 10, 10, 10);
                pageCountLayout.addView(node);
                pageDots.add(node);
            }

            updatePageIndicator(0);
        }
    }


    public final void readExtras() {
        try {
            Intent intent = this.getIntent();
            // With no extras the bundle is null, the first getDouble throws into the empty catch,
            // and the background task is never started.
            Bundle bundle = intent.getExtras();

            coordX = bundle.getDouble("QX");
            coordY = bundle.getDouble("QY");

            if (bundle.containsKey("isOnlyCEMS")) {
                onlyCems = bundle.getBoolean("isOnlyCEMS");
            }

            // Single-site mode reads CNO and POLNO. Area mode reads County and Town and titles the
            // screen county/town, e.g. A/B.
            if (onlyCems) {
                cno = bundle.getString("CNO");
                polno = bundle.getString("POLNO");
            } else {
                county = bundle.getString("County");
                town = bundle.getString("Town");
                localTitleView.setText(county + "/" + town);
            }

            Thread thread = new Thread(new CemsBackgroundTask(this));
            thread.start();
        } catch (Exception e) {
        }
    }

    public final void initViews() {
        try {
            backgroundView = (ImageView) findViewById(R.id.BackgroundImage);
            backButton = (ImageView) findViewById(R.id.BackBT);
            localTitleView = (TextView) findViewById(R.id.LocalTitleTV);
            siteNameView = (TextView) findViewById(R.id.siteNameTV);
            otherSiteView = (TextView) findViewById(R.id.OtherSiteTV);
            pager = (CanNoScorllViewPager) findViewById(R.id.viewpager);
            pageCountLayout = (LinearLayout) findViewById(R.id.pageCountView);

            backButton.setOnClickListener(this);
            otherSiteView.setOnClickListener(this);
            pager.setOnPageChangeListener(this);
            // A null adapter keeps the pager empty until populatePages sets one.
            pager.setAdapter(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        updatePageIndicator(pos);
    }

    /**
     * Shows page_1 for the dot at pos and page_0 for every other dot; a pos outside the list
     * leaves all dots at page_0.
     */
    public final void updatePageIndicator(int pos) {
        if (pageCountLayout.getVisibility() == View.VISIBLE) {
            if (pageDots != null) {
                for (int i = 0; i < pageDots.size(); i++) {

                    ImageView iv = pageDots.get(i);
                    iv.setImageResource((i == pos) ? R.drawable.page_1
                            : R.drawable.page_0);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The view releases the bitmap before it is recycled, so a recycled bitmap is never drawn.
        backgroundView.setImageBitmap(null);
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (application != null) {
            application.dismissProgress();
        }
    }

    /**
     * Shows the caption only while FIRSTCEMS is unset or true; the flag is committed as false
     * before the dialog appears.
     */
    public static void showFirstCaption(CEMSActivity activity) {

        SharedPreferences pref = activity.getSharedPreferences("PREF_DATA", 0);

        boolean firstSetting = pref.getBoolean("FIRSTCEMS", true);

        if (firstSetting) {
            pref.edit().putBoolean("FIRSTCEMS", false).commit();
        }

        if (firstSetting) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
            dlg.setTitle(R.string.app_name);
            dlg.setMessage(activity.getString(R.string.CEMSActivity_CEMSCaption));
            dlg.setNegativeButton(activity.getString(R.string.OKText), null);
            dlg.show();
        }
    }


    public static void showSelectedSite(CEMSActivity activity) {
        // The check is on siteNames but the index goes into sites, so both lists are expected to
        // have the same length.
        if (activity.siteNames.size() > 0) {
            CemsSite station = activity.sites.get(activity.currentIndex);

            // That literal marker text is removed from the site name before display.
            activity.siteNameView.setText(station.name.replace("（超標）", ""));
            activity.populatePages(station.items);
        }
    }

}
