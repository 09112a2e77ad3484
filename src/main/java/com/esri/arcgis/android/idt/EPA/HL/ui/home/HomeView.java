/*
 * Drives the home page air-quality chart from a HomePageData. setupView fills the gauge,
 * conclusion, activity indicators and pollutant rows from the middle AQI entry, and wires the
 * AQITrend so that selecting or dragging a point refreshes those views for that entry. Tapping a
 * pollutant row smooth-scrolls the ScrollView down, and the units read in setupView are reused by
 * applyAirQuality whenever a trend point is picked. A separate scroll guide bounces on first run
 * and is dismissed by checkScrollAlert.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.Cems;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.data.AirQuality;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.data.HomePageData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.ViewHolder;

import java.util.Arrays;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.PixelSize;

public class HomeView implements View.OnClickListener {

    /**
     * Counts restarts of the guide bounce; once it reaches 4, the next end hides the guide instead
     * of restarting.
     */
    private int ScrollAlertCount = 0;

    private static final String TAG = "HomeView";
    private final HomeEvents homeEvents;
    private final ViewHolder viewHolder;
    private final ScrollView scrollview;
    private AnimatorSet animatorSet;
    private HLApplication mHLApplication;


    /**
     * Filled in setupView and read later by applyAirQuality, so trend selections render with the
     * same units as the initial rows.
     */
    private String pm25Unit, pm10Unit, o3Unit;

    public HomeView(View root, ScrollView scrollview, HomeEvents homeEvents) {
        this.homeEvents = homeEvents;
        viewHolder = new ViewHolder(root);
        this.scrollview = scrollview;
        // The root view must belong to an Activity, since its context is cast to reach the
        // HLApplication instance.
        mHLApplication = (HLApplication) ((Activity)root.getContext()).getApplication();
    }

    private void airQualityVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the section's space, so content below does not jump
        // when a point hides hourly data.
        viewHolder.getView(R.id.viewHomeChart_airQuality).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private final AQIGauge.OnClickListener gaugeListener = new AQIGauge.OnClickListener() {
        @Override
        public void launchInfo(String info) {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.getRootView().getContext());
            builder.setTitle(R.string.app_name);
            builder.setMessage(Html.fromHtml(info));
            builder.setPositiveButton(R.string.app_confirm, null);
            builder.show();
        }

        @Override
        public void launchCEMS() {
            homeEvents.launchCEMS();
        }
    };

    /**
     * Returns the index of the middle element, rounding down for even sizes: length 5 gives 6/2-1
     * = 2, length 4 gives 5/2-1 = 1, and length 1 gives 0.
     */
    private int middleValue(int length) {
        return (length + 1) / 2 - 1;
    }

    private void setupAirQuality(AirQuality item) {
        TextView pm25Info = viewHolder.getTextView(R.id.viewHomeChart_airQualityPM25);
        pm25Info.setOnClickListener(this);
        pm25Info.setText(Html.fromHtml(item.pm25Html()));

        TextView pm10Info = viewHolder.getTextView(R.id.viewHomeChart_airQualityPM10);
        pm10Info.setText(Html.fromHtml(item.pm10Html()));
        pm10Info.setOnClickListener(this);

        TextView o3Info = viewHolder.getTextView(R.id.viewHomeChart_airQualityO3);
        o3Info.setText(Html.fromHtml(item.o3Html()));
        o3Info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        Context context = scrollview.getContext();
        // The scroll target is the chart root's height plus a scaled 650; only the three pollutant
        // rows trigger the scroll.
        float top = viewHolder.getView(R.id.viewHomeChart_root).getHeight();
        int scrollWhere = (int)(top+new InAppScalePixel(context, 650f).value());
        if(i == R.id.viewHomeChart_airQualityPM25 || i == R.id.viewHomeChart_airQualityPM10 || i == R.id.viewHomeChart_airQualityO3){
            scrollview.smoothScrollTo(0, scrollWhere);
        }
    }

    public void setupView(HomePageData data) {
        AQI[] aqis = data.aqis();
        String info = data.info();
        // Nothing is changed for a null or empty array, so the section keeps its previous state.
        if (aqis == null || aqis.length < 1) return;

        airQualityVisible(true);
        PixelSize padding = new PixelSize(
                scrollview.getContext(),
                (int)new InAppScalePixel(scrollview.getContext(), 16f).value());
        LinearLayout body = (LinearLayout) viewHolder.getView(R.id.viewHomeChart_root);
        body.setPadding(0, padding.pixels, 0, 0);


        setupAirQuality(data.airQuality());

        // The units come from the initial AirQuality and are kept for later applyAirQuality calls.
        pm25Unit = data.airQuality().getpm25Uint();
        pm10Unit = data.airQuality().getpm10Unit();
        o3Unit = data.airQuality().geto3Unit();

        final ActivityIndicateView activityIndicateView=(ActivityIndicateView)
                viewHolder.getView(R.id.viewHomeChart_activities);
        activityIndicateView.setup(aqis[middleValue(aqis.length)].activities());

        final AQIGauge gauge = (AQIGauge) viewHolder.getView(R.id.viewHomeChart_gauge);
        ViewGroup.LayoutParams gaugeLayoutParams = gauge.getLayoutParams();
        InAppScalePixel scalePixel = new InAppScalePixel(
                scrollview.getContext(),
                scrollview.getResources().getDimension(R.dimen.homePage_gaugeHeight));
        // The gauge height is the homePage_gaugeHeight dimension passed through InAppScalePixel
        // and truncated to int.
        gaugeLayoutParams.height = (int) scalePixel.value();
        gauge.setLayoutParams(gaugeLayoutParams);

        AQI aqi = aqis[middleValue(aqis.length)];
        String time = data.getmMainSiteInfo().Note;
        Cems cems = data.cems();
        gauge.setupAQI(aqi, time, info, cems, gaugeListener);

        final AQIConclusion conclusion = (AQIConclusion)
                viewHolder.getView(R.id.viewHomeChart_conclusion);
        conclusion.setup(aqis[middleValue(aqis.length)]);

        final AQITrend trend = (AQITrend)
                viewHolder.getView(R.id.viewHomeChart_trend);
        trend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean nowOnTouch = trend.onTouchEvent(event);
                // While the trend consumes the gesture, the ScrollView is told not to intercept,
                // so drags on the chart do not scroll the page; each ACTION_UP logs a chart-scroll
                // analytics event tagged "AQI".
                scrollview.requestDisallowInterceptTouchEvent(nowOnTouch);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    AnalyticsManager.getInstance().setChartHorizontalScroll(mHLApplication.getApplicationContext(), "AQI");
                }
                return nowOnTouch;
            }
        });

        // air quality trend onselect proc
        final int trendOffset = aqis.length >= 26 ? aqis.length - 25 : 0;
        trend.setOnSelectListener(new AQITrend.OnSelectListener() {
            @Override
            public void onPointSelected(int position) {
                setupViews(aqis[position + trendOffset]);
            }

            @Override
            public void onPointDragging(int position) {
                setupViews(aqis[position + trendOffset]);
            }

            // Refreshes every dependent view for the chosen entry; the pollutant rows' visibility
            // follows that entry's isShowHourly.
            private void setupViews(AQI aqi){
                gauge.setupAQI(aqi, data.getmMainSiteInfo().Note, info, data.cems(), gaugeListener);
                conclusion.setup(aqi);
                activityIndicateView.setup(aqi.activities());
                airQualityVisible(aqi.isShowHourly());
                applyAirQuality(aqi);
            }
        });

        // copyOfRange(aqis, length-25, length) takes exactly 25 items, matching trendOffset so
        // positions line up; arrays of 25 or fewer are used whole with offset 0.
        if (aqis.length >= 26) {
            AQI[] trendData = Arrays.copyOfRange(aqis, aqis.length - 25, aqis.length);
            trend.setup(trendData);
        } else {
            trend.setup(aqis);
        }
    }

    public void showAnimation(){
        // Runs only while the application's firstRun is set, and clears it afterwards so later
        // calls skip the animation.
        if (mHLApplication.firstRun) {
            startAnimation();
            mHLApplication.firstRun = false;
        }
    }

    private void startAnimation() {
        final TextView mTextView = (TextView)viewHolder.getView(R.id.ScrollGuideTextView);
        mTextView.setVisibility(View.VISIBLE);

        mTextView.setText(R.string.fragment_information_index_seemore);

        // The bounce goes from the current translation up 50 px and back; testFlag first moves the
        // start 40 px higher.
        float sY = mTextView.getTranslationY();
        if (HLApplication.testFlag) {
            sY = sY - 40;
        }
        float mY = sY - 50;

        ObjectAnimator objectAnimator1=ObjectAnimator.ofFloat(mTextView, "translationY", sY, mY);
        ObjectAnimator objectAnimator2=ObjectAnimator.ofFloat(mTextView, "translationY", mY, sY);

        animatorSet = new AnimatorSet();
        // The up and down steps run one after the other, and setDuration(400) on the set gives
        // each step 400 ms.
        animatorSet.playSequentially(objectAnimator1, objectAnimator2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    if(ScrollAlertCount != 4){
                        if(animatorSet != null) animatorSet.start();
                        ScrollAlertCount++;
                    }else{
                        if(mTextView != null){
                            mTextView.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.setDuration(400);
        animatorSet.start();
    }

    public void checkScrollAlert(){
        // Skipped when the animation never started or the guide is already gone; otherwise the
        // guide is hidden and the set is cancelled.
        if(animatorSet == null) return;
        if(viewHolder.getView(R.id.ScrollGuideTextView).getVisibility() == View.GONE) return;
        viewHolder.getView(R.id.ScrollGuideTextView).setVisibility(View.GONE);
        animatorSet.cancel();
    }

    /**
     * Rebuilds the three rows as HTML with the pollutant name subscripted; for example, a pm25Text
     * of "15" gives "PM" with subscript 2.5, then "15" and pm25Unit, separated by non-breaking
     * spaces. The click listeners are set again so the rows stay tappable.
     */
    private void applyAirQuality(AQI item) {
        TextView pm25Info = viewHolder.getTextView(R.id.viewHomeChart_airQualityPM25);
        pm25Info.setOnClickListener(this);
        String pm25HtmlString = "PM<small><sub>2.5</sub></small>&nbsp;"
                + item.pm25Text() + "&nbsp;" + pm25Unit;
        pm25Info.setText(Html.fromHtml(pm25HtmlString));

        TextView pm10Info = viewHolder.getTextView(R.id.viewHomeChart_airQualityPM10);
        String pm10HtmlString = "PM<small><sub>10</sub></small>&nbsp;"
                + item.pm10Text() + "&nbsp;" + pm10Unit;
        pm10Info.setText(Html.fromHtml(pm10HtmlString));
        pm10Info.setOnClickListener(this);

        TextView o3Info = viewHolder.getTextView(R.id.viewHomeChart_airQualityO3);
        String o3HtmlString = "O<small><sub>3</sub></small>&nbsp;"
                + item.O3Text() + "&nbsp;" + o3Unit;
        o3Info.setText(Html.fromHtml(o3HtmlString));
        o3Info.setOnClickListener(this);

    }
}
