/*
 * Shows CEMS data for either one source (CNO/POLNO) or a whole area (County/Town), picked by the
 * launching intent. onCreate binds the views, reads the extras and starts either
 * CemsSingleLoadTask or CemsAreaLoadTask on a worker thread behind a progress dialog.
 * readIntentExtras also starts CemsBackgroundTask, so two tasks run at once. Each task gets this
 * activity and its public fields. showCurrentSite turns the site at currentIndex into ViewPager
 * pages through populateSites, and the site dialog in onClick changes currentIndex and calls it
 * again.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.module.core.base.shared.common.lib.ViewListPagerAdapter;
import app.module.core.base.shared.common.lib.analytics.AnalyticsTracker;
import app.module.core.base.shared.common.lib.data.cems.CemsDataLoader;
import app.module.core.base.shared.common.lib.ui.CemsAreaLoadTask;
import app.module.core.base.shared.common.lib.ui.CemsBackgroundTask;
import app.module.core.base.shared.common.lib.ui.CemsSingleLoadTask;
import app.module.core.base.shared.common.lib.util.ActivityLogger;
import app.module.core.base.shared.common.lib.util.CemsRecord;
import app.module.core.base.shared.common.lib.util.CemsSite;
import app.module.core.base.shared.common.lib.util.LocaleHelper;
import app.module.core.base.shared.common.lib.view.CemsPageView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.page.CanNoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

public class NUI_CEMSActivity extends Activity implements View.OnClickListener , ViewPager.OnPageChangeListener
{
    public HLApplication application;
    public ImageView backgroundImage , backButton ;
    public Bitmap bitmap ;
    public TextView localTitle , siteName , otherSiteText ;
    public CanNoScorllViewPager viewPager ;
    public CemsDataLoader loader ;
    public LinearLayout pageCountView ;

    /**
     * Set by readIntentExtras: county and town only in area mode, cno and polNo only when onlyCems
     * is true.
     */
    public String county = "" , town = "" ;
    public double qx = 0.0 , qy = 0.0 ;
    /**
     * siteNames feeds the picker dialog and siteList is indexed by the picked position, so both
     * lists must keep the same order.
     */
    public ArrayList<CemsSite> siteList = new ArrayList<>() ;
    public ArrayList<String> siteNames = new ArrayList<>() ;
    /**
     * Index into siteList of the site on screen. Swiping between pages never changes it.
     */
    public int currentIndex = 0 ;
    public List<ImageView> pageIndicators = new ArrayList<>() ;
    public ActivityLogger helper ;
    public boolean onlyCems = false ;
    public boolean hasPermission = false ;
    public String cno = "" , polNo = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_cems);

        try
        {
            application = (HLApplication) getApplication() ;
            // Pairs with recordFeatureUse("G1") in onPageSelected, which counts each page change
            // as a use of the same feature.
            application.recordFeatureOpen("G1");
            hasPermission = application.hasPermission() ;

            helper = new ActivityLogger(this) ;
            loader = new CemsDataLoader(this) ;

            LayoutInflater.from(this) ;

            // Must run before readIntentExtras, which writes into localTitle. With null views,
            // that NullPointerException is caught there and CemsBackgroundTask never starts.
            bindViews() ;

            readIntentExtras() ;

            // Both branches show the same progress dialog before the thread starts. onStop
            // dismisses it.
            if(onlyCems)
            {
                application.showProgress(this, getString(R.string.airphto_Data_Uploading_Text)) ;
                (new Thread(new CemsSingleLoadTask(this))).start() ;
            }
            else {

                application.showProgress(this, getString(R.string.airphto_Data_Uploading_Text)) ;
                (new Thread(new CemsAreaLoadTask(this))).start() ;
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as the cast to HLApplication, ends setup at that point with only a
            // stack trace, and no load task is started.
            ex.printStackTrace() ;
        }
    }

    /**
     * Builds one CemsPageView per record and installs a fresh adapter at page 0. For three records
     * the pager gets three pages and, if the dot row is visible, three dots with the first one
     * highlighted. An empty list gives an empty pager and no dots.
     */
    public final void populateSites(List<CemsRecord> sites)
    {
        ArrayList<View> pages = new ArrayList<>() ;

        for(int i = 0 ; i < sites.size() ; ++i)
        {
            CemsRecord site = sites.get(i) ;
            CemsPageView cemsPageView = new CemsPageView(this , site) ;

            pages.add(cemsPageView.rootView) ;
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages) ;

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        int count = sites.size() ;

        // When the dot row is hidden, the old pageIndicators list is left alone. updateIndicator
        // returns early in that case anyway.
        if(pageCountView.getVisibility() == View.VISIBLE)
        {
            // Cleared first so repeated calls, one per chosen site, do not pile up dots.
            pageIndicators.clear() ;
            pageCountView.removeAllViews(); // 清空

            for (int i = 0; i < count; i++)
            {
                ImageView indicator = new ImageView(this);

                indicator.setImageResource(R.drawable.page_0) ;
                indicator.setPadding(10, 10, 10, 10);

                pageCountView.addView(indicator) ;
                pageIndicators.add(indicator) ;
            }

            updateIndicator(0);
        }
    }

    /**
     * Static and takes the activity as a parameter, so it can be called with any instance. It
     * needs siteList to have an entry at currentIndex whenever siteNames is non-empty.
     */
    public static void showCurrentSite(NUI_CEMSActivity activity)
    {
        if(activity.siteNames.size() > 0)
        {
            CemsSite site = activity.siteList.get(activity.currentIndex) ;
            // The literal （超標） is removed from the displayed name only. site.name itself is
            // unchanged.
            activity.siteName.setText(site.name.replace("（超標）", "")) ;
            activity.populateSites(site.records) ;
        }
    }

    public final void readIntentExtras()
    {
        try
        {
            Bundle extras = getIntent().getExtras() ;
            extras.getString("BackgroundPath") ; // 背景圖片的路徑
            // getDouble returns 0.0 when the key is missing.
            qx = extras.getDouble("QX") ;
            qy = extras.getDouble("QY") ;

            // Without the isOnlyCEMS key, onlyCems keeps its false default and the area branch
            // runs.
            if(extras.containsKey("isOnlyCEMS"))
                onlyCems = extras.getBoolean("isOnlyCEMS") ;

            if(onlyCems)
            {
                // Bundle.getString returns null for a missing key, so these can become null.
                cno = extras.getString("CNO") ;
                polNo = extras.getString("POLNO") ;
            }
            else
            {
                county = extras.getString("County") ;
                town = extras.getString("Town") ;

                // Title is "county/town". Missing keys show as "null/null".
                localTitle.setText(county + "/" + town) ;
            }

            Point point = new Point();

            getWindowManager().getDefaultDisplay().getSize(point);

            (new Thread(new CemsBackgroundTask(this))).start() ;
        }
        catch (Exception ex)
        {
            // A missing extras bundle lands here as a NullPointerException, before
            // CemsBackgroundTask is started.
            ex.printStackTrace() ;
        }
    }

    public final void bindViews()
    {
        try
        {
            backgroundImage = findViewById(R.id.BackgroundImage) ;
            backButton = findViewById(R.id.BackBT) ;
            backButton.setOnClickListener(this);

            localTitle = findViewById(R.id.LocalTitleTV) ;
            siteName = findViewById(R.id.siteNameTV) ;
            otherSiteText = findViewById(R.id.OtherSiteTV) ;
            otherSiteText.setOnClickListener(this);

            viewPager = findViewById(R.id.viewpager) ;
            viewPager.setOnPageChangeListener(this);
            // The pager stays empty until populateSites installs an adapter.
            viewPager.setAdapter(null) ;

            pageCountView = findViewById(R.id.pageCountView) ;
        }
        catch (Exception ex)
        {
            ex.printStackTrace() ;
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view == backButton)
        {
            onBackPressed() ;
        }
        else if (view == otherSiteText)
        {
            // Copies the names into an array for the dialog. The tapped row index is then used
            // directly as the index into siteList.
            int length = siteNames.size() ;
            String [] items = new String[length] ;

            for(int i = 0 ; i < length ; ++i)
                items[i] = siteNames.get(i) ;

            AlertDialog.Builder builder = new AlertDialog.Builder(NUI_CEMSActivity.this) ;
            builder.setTitle(getString(R.string.SelectText)) ;
            builder.setItems(items , new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface , int which)
                {
                    // Sets the site first, because showCurrentSite reads currentIndex to choose
                    // what to rebuild.
                    currentIndex = which ;
                    showCurrentSite(NUI_CEMSActivity.this) ;
                }
            }) ;
            builder.setNegativeButton(getString(R.string.CancelText) , null) ;
            builder.show() ;
        }
    }

    @Override
    public void onPageScrolled(int position , float positionOffset , int positionOffsetPixels)
    {

    }

    /**
     * Shows page_1 at position and page_0 everywhere else. For position 2 of 4 dots, only the
     * third dot is highlighted.
     */
    public final void updateIndicator(int position)
    {
        if (pageCountView.getVisibility() != View.VISIBLE || pageIndicators == null)
        {
            return;
        }

        for (int i = 0; i < pageIndicators.size(); i++)
        {
            ImageView indicator = pageIndicators.get(i);
            indicator.setImageResource(i == position ? R.drawable.page_1 : R.drawable.page_0);
        }
    }

    @Override
    public void onPageSelected(int currentIndex)
    {
        // The parameter is a page index within the current site's records. It shadows the
        // currentIndex field but never changes it.
        updateIndicator(currentIndex) ;

        application.recordFeatureUse("G1");
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void attachBaseContext(Context base)
    {
        // Applies the stored language, "zh" if none is stored, before any resources are read. That
        // makes every later getString return the localized text.
        SharedPreferences preferences = base.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE) ;
        String languages = preferences.getString("LOCALE_LANGUAGES", "zh") ;

        super.attachBaseContext(LocaleHelper.setLocale(base, languages));
    }

    /**
     * The flag is committed before the dialog is shown, so the caption appears only once, even if
     * the activity dies right after.
     */
    public static void showFirstRunDialog(NUI_CEMSActivity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences( "PREF_DATA" , Context.MODE_PRIVATE) ;
        boolean firstTime = preferences.getBoolean("FIRSTCEMS", true) ;

        if(firstTime)
        {
            preferences.edit().putBoolean("FIRSTCEMS", false).commit() ;
        }

        if(firstTime)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity) ;
            dialog.setTitle(R.string.app_name) ;
            dialog.setMessage(activity.getString(R.string.CEMSActivity_CEMSCaption)) ;
            dialog.setNegativeButton(activity.getString(R.string.OKText) , null) ;
            dialog.show() ;
        }
    }

    @Override
    public void onDestroy()
    {
        // Detaches the bitmap from the view before teardown.
        backgroundImage.setImageBitmap(null) ;

        super.onDestroy() ;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsTracker.getInstance().logScreen(this, "煙道畫面");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The null check covers an onCreate that failed before application was assigned.
        if (application != null)
            application.dismissProgress() ;
    }
}
