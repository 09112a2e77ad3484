/*
 * Binds one UVIWeatherData object to the weather panel of the home page. The constructor looks up
 * the child views under the given root view, wires the alert icon click and the forecast scroll
 * analytics, and sets text alignment from the app locale. setWeatherLayout then fills the
 * temperature, status text and icon, humidity, visibility, rainfall, update time and forecast row.
 * The last data passed in is kept in mWeatherData so that a later tap on the alert icon can show
 * its message in a popover. setWeatherLayout must therefore run before that icon is tapped.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daniel.lupianez.casares.PopoverView;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.UVIWeatherData;
import com.esri.arcgis.android.idt.EPA.HL.object.WeatherForecastData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.infomation.WeatherStatusItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PageWeatherView implements View.OnClickListener, PopoverView.PopoverViewDelegate{
    private static final String TAG = "PageWeatherView";
    private Activity mActivity;
    private HLApplication mApplication;
    private View mRootView;
    private LinearLayout llWeatherRoot;

    private ImageView ivDbAlert;
    private ImageView ivWeatherStatus;

    private TextView tvWeatherTemperature;
    private TextView tvWeatherStatus;
    private TextView tvWeatherHumidity;
    private TextView tvWeatherVisibility;
    private TextView tvWeatherRainfall;

    private TextView tvDataCreateTime;
    /**
     * Last non-null data passed to setWeatherLayout. onClick reads its message, and it stays null
     * until setWeatherLayout has run.
     */
    private UVIWeatherData mWeatherData;
    private LinearLayout llWeatherForecast;

    public PageWeatherView(Activity activity, View view){
        mActivity = activity;
        mApplication = (HLApplication) activity.getApplication();
        mRootView = view;
        initLayout(view);
    }

    /**
     * Parses text in the pattern yyyy-MM-dd HH:mm with the Taiwan locale. Any failure, including
     * null input, is caught and yields null instead of an exception.
     */
    private Date convertTextToDate(String date){
        Date text2Date;
        try{
            text2Date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN).parse(date);
        }catch (Exception e){
            return null;
        }
        return text2Date;
    }

    /**
     * For non-Chinese locales, splits a status of three or more space-separated words into lines
     * of two words; shorter text, and all Chinese-locale text, come back unchanged. For example,
     * "Cloudy with light rain" has four words, so i runs from 0 to 3 and a line break follows the
     * words at i 1 and 3. That gives "Cloudy with " and "light rain " with a trailing line break.
     */
    private static String getFormattedWeatherStatus(boolean englishLang, String text){
        StringBuilder sb;
        if(!englishLang){
            return text;
        }
        String[] mStr = text.split(" ");
        sb = new StringBuilder();

        int i = 0;
        if(mStr.length >= 3){
            // break the line after every second word
            for (String s : mStr) {
                sb.append(s);
                sb.append(" ");
                if (i % 2 == 1) {
                    sb.append("\n");
                }
                i++;
            }
            return sb.toString();
        }
        return text;
    }

    /**
     * Every later setter uses the views found here. The listeners and the alignment are applied
     * only once, so alignment follows the locale at construction time, while the status text
     * formatting checks the locale again on each update.
     */
    private void initLayout(View view){
        llWeatherRoot = view.findViewById((R.id.ll_weather_root));
        tvWeatherTemperature = view.findViewById(R.id.tv_weather_temperature);
        ivWeatherStatus = view.findViewById(R.id.iv_weather_status);
        tvWeatherStatus = view.findViewById(R.id.tv_weather_status);
        tvWeatherHumidity = view.findViewById(R.id.tv_weather_humidity);
        tvWeatherVisibility = view.findViewById(R.id.tv_weather_visibility);
        tvWeatherRainfall = view.findViewById(R.id.tv_weather_rainfall);
        llWeatherForecast = view.findViewById(R.id.ll_weather_forecast);
        tvDataCreateTime = view.findViewById(R.id.tv_data_create_time);

        ivDbAlert = view.findViewById((R.id.iv_db_alert));

        ivDbAlert.setOnClickListener(this);
        setWeatherForecastAnalytics(mRootView);
        setEnglishTextAlignment(mApplication.isNotChineseLocale());
    }

    private void setEnglishTextAlignment(boolean isEnglishLang){
        // Non-Chinese text is aligned to the view start and Chinese text to the view end. In a
        // left-to-right layout that means left and right respectively.
        int alignment = isEnglishLang ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_VIEW_END;

        tvWeatherHumidity.setTextAlignment(alignment);
        tvWeatherVisibility.setTextAlignment(alignment);
        tvWeatherRainfall.setTextAlignment(alignment);
        tvWeatherStatus.setTextAlignment(alignment);
    }


    private void setIvDbAlert(UVIWeatherData weatherData){
        // Any status code other than "0000", compared ignoring case, shows the alert icon.
        if(weatherData.getWeatherStatusCode().equalsIgnoreCase("0000")){
            ivDbAlert.setVisibility(View.GONE);
        }
        else{
            ivDbAlert.setVisibility(View.VISIBLE);
        }
    }

    private void setIvWeatherStatus(String weatherData, String weatherIcon){
        // A null time from a failed parse is still passed to the icon factory, which receives both
        // the icon code and this time.
        Date time = convertTextToDate(weatherData);
        int wiResourceID = new WeatherIconFactory().weatherIcon(weatherIcon, time).weatherResourceID();
        ivWeatherStatus.setImageResource(wiResourceID);
    }

    private void setTvWeatherStatus(boolean englishLang, String textData){
        String weatherStatus = getFormattedWeatherStatus(englishLang, textData);
        tvWeatherStatus.setText(weatherStatus);
    }

    private void setWeatherForecast(List<WeatherForecastData> weatherForecastDataList){
        // The old forecast items are cleared first so that repeated calls replace the row instead
        // of appending to it. A null list leaves the row empty.
        llWeatherForecast.removeAllViews();
        if(weatherForecastDataList != null){
            for(int i=0; i < weatherForecastDataList.size(); i++){
                // Each item is built in its own try block, so a failing entry is logged and
                // skipped while the rest are still added. The loop index is passed to the item
                // along with its data.
                try{
                    WeatherForecastData wfd = weatherForecastDataList.get(i);
                    WeatherStatusItem wsiItem = new WeatherStatusItem(mActivity);
                    wsiItem.setValue(wfd, i, false);
                    llWeatherForecast.addView(wsiItem.getRootView());
                } catch (Exception e) {
                    Log.e(TAG, "setWeatherForecast: ", e);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setWeatherForecastAnalytics(View view) {
        HorizontalScrollView indicatorFrequency = view.findViewById(R.id.hsl_weather_forecast);
        indicatorFrequency.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP logs the analytics event, so each drag is logged once, when the
                // finger lifts. Returning false leaves the touch unconsumed, so the scroll view
                // still scrolls.
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        AnalyticsManager.getInstance().setChartHorizontalScroll(mActivity, "天氣預報");
                }
                return false;
            }
        });
    }

    /**
     * Reads the root LinearLayout's laid-out height, which is 0 until the panel has gone through
     * layout.
     */
    public int getHeight(){
        return llWeatherRoot.getHeight();
    }

    @Override
    public void onClick(View v) {
        if(v == ivDbAlert){
            RelativeLayout parent = (RelativeLayout) mRootView.findViewById(R.id.rootLayout);
            PopoverView pv = new PopoverView(mActivity, R.layout.popover_showed_view);
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The content size is given in scaled pixels: 180 by 30 for non-Chinese locales and
            // 245 by 45 for Chinese, each multiplied by scaledDensity. With a scaledDensity of 2,
            // the Chinese box is 490 by 90 pixels.
            if(mApplication.isNotChineseLocale()){
                pv.setContentSizeForViewInPopover(new Point((int) (180 * metrics.scaledDensity), (int) (30 * metrics.scaledDensity)));
            }
            else{
                pv.setContentSizeForViewInPopover(new Point((int) (245 * metrics.scaledDensity), (int) (45 * metrics.scaledDensity)));
            }
            pv.setDelegate(this);
            pv.showPopoverFromRectInViewGroup(parent, PopoverView.getFrameForView(mRootView.findViewById(R.id.iv_db_alert)), 3, true);
            // The text is filled in after the popover is shown, from the text view inside the
            // inflated popover layout. It reads mWeatherData, so this path needs setWeatherLayout
            // to have stored data first.
            TextView Content = (TextView) pv.findViewById(R.id.PopoverText);
            Content.setText(mWeatherData.getWeatherMessage());
        }
    }


    /**
     * PopoverViewDelegate requires these four callbacks, and all of them are empty here.
     */
    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewDidShow(PopoverView view) {

    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {

    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {

    }

    public void setWeatherLayout(UVIWeatherData weatherLayout){
        // A null argument returns early, leaving the values already shown and mWeatherData
        // unchanged.
        if(weatherLayout == null){
            Log.e(TAG, "setWeatherLayout = null, mWeatherData == null");
            return;
        }
        // Stored before the views are updated, so the alert popover reads the same data that is on
        // screen.
        mWeatherData = weatherLayout;

        setIvDbAlert(weatherLayout);
        setTvWeatherStatus(mApplication.isNotChineseLocale(), weatherLayout.getWeatherText());
        setIvWeatherStatus(weatherLayout.getWeatherDataCreTime(), weatherLayout.getWeatherIconCode());

        tvWeatherHumidity.setText(weatherLayout.getWeatherRH());
        tvWeatherVisibility.setText(weatherLayout.getWeatherVisibility());
        tvWeatherRainfall.setText(weatherLayout.getWeatherRain());

        tvWeatherTemperature.setText(weatherLayout.getWeatherTemperature());
        // The creation time is shown after the localized last-update label exactly as received,
        // while the icon step above uses its parsed form.
        tvDataCreateTime.setText(mActivity.getString(R.string.fragment_ChartLastUpdateText) + " " + weatherLayout.getWeatherDataCreTime());

        setWeatherForecast(weatherLayout.mWeatherForecastDataList);
    }

}
