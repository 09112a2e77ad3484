/*
 * Shows detail pages for facilities in a pager, with one indicator dot per page and a cached
 * background image. Launch extras choose between two modes. By default it fetches the sites near
 * the QX/QY point and lets the user pick one, whose detail list becomes the pages. With isOnlyCEMS
 * it fetches a single detail record by CNO and POLNO and looks up the county and town for the
 * title. Fetches run on plain background threads, and their view updates are handed back through
 * runOnUiThread, with a progress dialog open in between.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsDetailData;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsSiteData;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class CEMSActivity extends Hilt_CEMSActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView BackBT;
    private Bitmap mBmpBlurred;
    private HLApplication mApplication;

    private ImageView BackgroundImage;
    private TextView LocalTitleTV;
    private TextView OtherSiteTV;
    private TextView siteNameTV;
    private CanNoScorllViewPager mContentViewpager;

    /**
     * Title parts; in isOnlyCEMS mode they stay empty unless the town lookup returns a result,
     * which gives a title of just "/".
     */
    private String County = "";
    private String Town = "";
    /**
     * Query point from the launch extras, passed to the site and town lookups.
     */
    private double QX = 0.0;
    private double QY = 0.0;
    /**
     * Kept in step: the name at index i belongs to the site at index i, which the picker dialog
     * relies on.
     */
    private ArrayList<CemsSiteData> siteDataList = new ArrayList<CemsSiteData>();
    private ArrayList<String> siteNameList = new ArrayList<String>();
    /**
     * Index into both lists of the site whose pages are shown.
     */
    private int showSiteIndex = 0;
    /**
     * One dot per page, rebuilt whenever the pager gets a new adapter.
     */
    private List<ImageView> PageImageViewList = new ArrayList<ImageView>();

    private LinearLayout pageCountView;
    private boolean isOnlyCEMS = false;
    /**
     * Sent with every fetch; set from the app's locale in onCreate.
     */
    private boolean isEn = false;
    private String CNO = "";
    private String POLNO = "";

    /**
     * Set by CEMSActivity_MembersInjector during creation; these fields must not be private for
     * field injection.
     */
    @Inject
    MapApiHelper mMapApiHelper;
    @Inject
    WebServiceHelper mWebService;
    @Inject
    AppSettingsPreference settingsPreference;


    //創建物件
    private View createCEMSObjeView(CemsDetailData data) {
        // Each detail record becomes one page view built by CEMSPage.
        CEMSPage mCEMSPage = new CEMSPage(this, data, mMapApiHelper);
        return mCEMSPage.getContentLayout();
    }

    //創建頁面列表
    private void createCEMSViewPage(List<CemsDetailData> objList) {
        CEMSPageAdapter adapter;
        ArrayList<View> cemsList = new ArrayList<View>();

        // Pages keep the order of objList; an empty list gives a pager with no pages and no dots.
        for (int i = 0; i < objList.size(); i++) {
            cemsList.add(createCEMSObjeView(objList.get(i)));
        }

        adapter = new CEMSPageAdapter(cemsList);
        mContentViewpager.setAdapter(adapter);
        mContentViewpager.setCurrentItem(0);

        // Runs after the adapter swap so the dots match the new page count and the first dot is
        // highlighted.
        reSetPageIndex(objList.size());
    }

    private void initLayout() {
        // A failed lookup is printed, and the remaining lookups are skipped.
        try {

            this.BackgroundImage = (ImageView) findViewById(R.id.BackgroundImage);

            this.BackBT = (ImageView) findViewById(R.id.BackBT);
            this.BackBT.setOnClickListener(this);

            this.LocalTitleTV = (TextView) findViewById(R.id.tv_title_location);
            this.siteNameTV = (TextView) findViewById(R.id.siteNameTV);
            this.OtherSiteTV = (TextView) findViewById(R.id.OtherSiteTV);
            this.OtherSiteTV.setOnClickListener(this);

            this.mContentViewpager = (CanNoScorllViewPager) findViewById(R.id.viewpager);
            this.mContentViewpager.setOnPageChangeListener(CEMSActivity.this);
            // The pager starts without pages until a loader supplies them.
            this.mContentViewpager.setAdapter(null);

            this.pageCountView = (LinearLayout) findViewById(R.id.pageCountView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initValue() {
        try {
            Bundle bundle = getIntent().getExtras();
            String backgroundPath = bundle.getString("BackgroundPath");
            QX = bundle.getDouble("QX");
            QY = bundle.getDouble("QY");

            // An absent key keeps the default false, which selects the site-list mode.
            if (bundle.containsKey("isOnlyCEMS")) {
                isOnlyCEMS = bundle.getBoolean("isOnlyCEMS");
            }
            // Only the site-list mode sets the title here, for example County A and Town B give
            // "A/B"; isOnlyCEMS mode sets it after the town lookup.
            if (isOnlyCEMS) {
                CNO = bundle.getString("CNO");
                POLNO = bundle.getString("POLNO");
            } else {
                County = bundle.getString("County");
                Town = bundle.getString("Town");
                LocalTitleTV.setText(County + "/" + Town);
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Requires mApplication, which onCreate sets before calling this.
            updateView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadCEMSValue() {
        mApplication.showProgressDialog(CEMSActivity.this, getString(R.string.airphto_Data_Uploading_Text));
        new Thread(new Runnable() {
            public void run() {
                // Fetch on the worker thread; the result replaces the site list, while names are
                // appended beside it in the same order.
                siteDataList = (ArrayList<CemsSiteData>) mMapApiHelper.getCemsSiteList(QX, QY, isEn);

                for (int i = 0; i < siteDataList.size(); i++) {
                    CemsSiteData data = siteDataList.get(i);
                    siteNameList.add(data.getFacilityName());
                }

                // With no sites the index is left as it is, and reloadViewPage shows nothing.
                if (siteNameList.size() > 0) {
                    showSiteIndex = 0;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mApplication.dismissProgressDialog();
                            // The first-use hint is shown before the selected site's pages are
                            // built.
                            openCanClickDialog();
                            reloadViewPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    private void loadOnlyCEMSValue() {
        mApplication.showProgressDialog(CEMSActivity.this, getString(R.string.airphto_Data_Uploading_Text));
        new Thread(new Runnable() {
            public void run() {
                List<CemsDetailData> cemsList = new ArrayList<CemsDetailData>();
                // The list always holds exactly one entry, which may be null if the helper returns
                // null.
                CemsDetailData frito = mMapApiHelper.getCemsDetail(CNO, POLNO,isEn);
                cemsList.add(frito);


                // A null result keeps the County and Town values, which are empty in this mode.
                TownLocation townLocation = mWebService.getCityTownFromXY(QX, QY,isEn);
                if (townLocation != null) {
                    County = townLocation.getCounty();
                    Town = townLocation.getTown();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mApplication.dismissProgressDialog();

                            // With only one record, the site picker and the dots are hidden; the
                            // hidden indicator also makes reSetPageIndex build no dots.
                            OtherSiteTV.setVisibility(View.INVISIBLE);
                            pageCountView.setVisibility(View.INVISIBLE);
                            LocalTitleTV.setText(County + "/" + Town);

                            if (cemsList.size() > 0) {
                                CemsDetailData cemsdata = cemsList.get(0);
                                if (cemsdata != null) {
                                    siteNameTV.setText(cemsdata.getFacilityName());
                                }
                            }
                            createCEMSViewPage(cemsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void openCanClickDialog() {
        // The stored flag is cleared before the dialog shows, so later loads skip the hint.
        boolean isFirstInCems = settingsPreference.getFirstInCems();
        if (isFirstInCems) {
            settingsPreference.setFirstInCems(false);
        }

        if (isFirstInCems) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.CEMSActivity_CEMSCaption));
            builder.setNegativeButton(getString(R.string.OKText), null);
            builder.show();
        }
    }

    private void openSelectSiteDialog() {
        int arraysize = siteNameList.size();

        // Labels follow siteNameList order, so a tapped position is also an index into
        // siteDataList.
        CharSequence[] mItems = new CharSequence[arraysize];

        for (int k = 0; k < arraysize; k++) {
            mItems[k] = siteNameList.get(k);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(CEMSActivity.this);
        builder.setTitle(getString(R.string.SelectText));
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping a name replaces the pages with that site's details.
                showSiteIndex = which;
                reloadViewPage();
            }
        });
        builder.setNegativeButton(getString(R.string.CancelText), null);
        builder.show();
    }

    private void reloadViewPage() {
        // Nothing changes while no sites are loaded.
        if (siteNameList.size() > 0) {

            CemsSiteData data = siteDataList.get(showSiteIndex);
            String siteName = data.getFacilityName();

            // Strips the full-width bracketed marker from the title shown above the pages; the
            // name in the picker keeps it.
            siteName = siteName.replace("（超標）", "");

            this.siteNameTV.setText(siteName);
            createCEMSViewPage(data.getDetailDataList());
        }
    }

    private void reSetPageIndex(int pageCount) {
        // Skipped when the indicator is hidden, as in isOnlyCEMS mode.
        if (this.pageCountView.getVisibility() == View.VISIBLE) {
            this.PageImageViewList.clear();
            this.pageCountView.removeAllViews();

            for (int i = 0; i < pageCount; i++) {
                ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.page_0);
                // Padding is in pixels, so dot spacing varies with screen density.
                img.setPadding(10, 10, 10, 10);
                this.pageCountView.addView(img);
                this.PageImageViewList.add(img);
            }

            setPageIndex(0);
        }
    }

    private void setPageIndex(int index) {
        if (this.pageCountView.getVisibility() == View.VISIBLE && this.PageImageViewList != null) {
            for (int i = 0; i < this.PageImageViewList.size(); i++) {
                ImageView img = this.PageImageViewList.get(i);
                // Only the dot at index gets page_1; an index outside the list leaves every dot as
                // page_0.
                if (i == index) {
                    img.setImageResource(R.drawable.page_1);
                } else {
                    img.setImageResource(R.drawable.page_0);
                }
            }
        }
    }

    private void updateView() {
        new Thread(new Runnable() {
            public void run() {
                Context app = mApplication;
                try {
                    // The decoded bitmap is cached in the static HLApplication.appIcon and reused;
                    // it is decoded again only when missing or recycled. Decode errors are
                    // ignored, and the field keeps its earlier value.
                    if (HLApplication.appIcon == null) {
                        HLApplication.appIcon = BitmapFactory.decodeResource(app.getResources(), R.drawable.img_home_background);
                    } else if (HLApplication.appIcon.isRecycled()) {
                        HLApplication.appIcon = BitmapFactory.decodeResource(app.getResources(), R.drawable.img_home_background);
                    }
                } catch (Exception e) {
                }

                mBmpBlurred = HLApplication.appIcon;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Views may only be changed on the UI thread, hence the hop back.
                            BackgroundImage.setImageBitmap(mBmpBlurred);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    public void onClick(View v) {
        if (v == BackBT) {
            onBackPressed();
        } else if (v == OtherSiteTV) {
            openSelectSiteDialog();
        }
    }

    /**
     * Order matters: mApplication and isEn are set before initValue and the loaders use them, and
     * initLayout must find the views that initValue writes to.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cems);
        try {
            mApplication = (HLApplication) getApplication();
            isEn = mApplication.isNotChineseLocale();

            final LayoutInflater layoutinflater = LayoutInflater.from(this);

            initLayout();
            initValue();

            if (isOnlyCEMS) {
                loadOnlyCEMSValue();
            } else {
                loadCEMSValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onDestroy() {
        // Detaches the cached bitmap from the view without recycling it, so the cached copy stays
        // usable.
        this.BackgroundImage.setImageBitmap(null);
        super.onDestroy();
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
        // Keeps the highlighted dot on the page being shown.
        setPageIndex(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics under a fixed label each time it becomes visible.
        AnalyticsManager.getInstance().setCurrentActivity(this, "煙道畫面");
    }
}
