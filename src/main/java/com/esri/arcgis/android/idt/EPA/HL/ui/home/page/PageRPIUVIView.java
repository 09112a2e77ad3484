/*
 * Fills an inflated home-page panel with river water-quality (RPI) readings and ultraviolet index
 * (UVI) readings, forecast and observed. The constructor looks up every view once.
 * setRPIUVILayoutValue is the single public entry point: it writes each pollutant row directly,
 * passes the RPI record to setRPIValue, and sizes the suggestion texts through setTextMinLine.
 * setRPIValue builds the gauge segments on a worker thread and hands them back to the UI thread
 * through the Activity. Any item whose value is "--" is reset by setEmptyLevelColorTV instead of
 * being colored.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.RPIData;
import com.esri.arcgis.android.idt.EPA.HL.object.RiverDetailsData;
import com.esri.arcgis.android.idt.EPA.HL.object.UVIWeatherData;

import java.util.ArrayList;
import java.util.List;

public class PageRPIUVIView {
    // Application
    private Activity mActivity;
    private HLApplication mApplication;
    private View mRootView;

    /**
     * Container around the RPI gauge. It is hidden when the site name equals the fixed
     * no-monitoring-data marker and shown again for any other site.
     */
    private View GaugeLayout;

    // RPI
    // // Gauge view
    private NewGaugeView RpiGV;

    // View
    // //RPI
    private TextView RpiLevelColorTV, DOLevelColorTV, BOD5LevelColorTV, SSLevelColorTV, NH3NLevelColorTV;
    /**
     * Each value view shows the raw item value with " mg/L" appended. Its paired LevelColor view
     * shows the level text on a pill tinted with the item's colors.
     */
    private TextView DOValueTV, BOD5ValueTV, SSValueTV, NH3NValueTV;
    // //UVI
    private TextView ForecastValueTV, ForecastLevelTV, UVIValueColorTV, UVILavelTV, ForecastProposalText;
    private TextView UVIProposalTV, UVIStationTV;
    private TextView PublicDateTV, UVIDateTV;

    /**
     * Views are looked up right away, so the given view must already be inflated and contain every
     * id used in initLayout. The Activity's application must be an HLApplication, because the cast
     * is unchecked and locale checks go through it.
     */
    public PageRPIUVIView(Activity Activity, View View) {
        mActivity = Activity;
        mApplication = (HLApplication) Activity.getApplication();

        mRootView = View;

        initLayout();
    }

    /**
     * Binds every field to its view. The BOD5 and NH3-N titles are built from string resources
     * instead of the layout.
     */
    private void initLayout() {
        GaugeLayout = mRootView.findViewById(R.id.GaugeLayout);

        RpiGV = mRootView.findViewById(R.id.RpiGV);

        RpiLevelColorTV = mRootView.findViewById(R.id.RpiLevelColorTV);
        DOValueTV = mRootView.findViewById(R.id.DOValueTV);
        DOLevelColorTV = mRootView.findViewById(R.id.DOLevelColorTV);
        BOD5ValueTV = mRootView.findViewById(R.id.BOD5ValueTV);
        BOD5LevelColorTV = mRootView.findViewById(R.id.BOD5LevelColorTV);
        SSValueTV = mRootView.findViewById(R.id.SSValueTV);
        SSLevelColorTV = mRootView.findViewById(R.id.SSLevelColorTV);
        NH3NValueTV = mRootView.findViewById(R.id.NH3NValueTV);
        NH3NLevelColorTV = mRootView.findViewById(R.id.NH3NLevelColorTV);

        TextView BOD5TitleTV = mRootView.findViewById(R.id.BOD5TitleTV);
        // HTML rendering folds raw newlines into spaces, so each "\n" is turned into "<br>" to
        // keep the resource's line breaks.
        BOD5TitleTV.setText(Html.fromHtml(mActivity.getString(R.string.fragment_information_RPI_BOD5Title).replace("\n", "<br>")), TextView.BufferType.EDITABLE); // TextView mode

        TextView NH3NTitleTV = mRootView.findViewById(R.id.NH3NTitleTV);
        NH3NTitleTV.setText(Html.fromHtml(mActivity.getString(R.string.fragment_information_RPI_NH3NTitle).replace("\n", "<br>")), TextView.BufferType.EDITABLE); // TextView mode

        PublicDateTV = mRootView.findViewById(R.id.PublicDateTV);
        ForecastValueTV = mRootView.findViewById(R.id.ForecastValueTV);
        ForecastLevelTV = mRootView.findViewById(R.id.ForecastLevelTV);
        ForecastProposalText = mRootView.findViewById(R.id.ForecastProposalText);

        UVIValueColorTV = mRootView.findViewById(R.id.UVIValueColorTV);
        UVILavelTV = mRootView.findViewById(R.id.UVILavelTV);
        UVIDateTV = mRootView.findViewById(R.id.UVIDateTV);
        UVIProposalTV = mRootView.findViewById(R.id.UVIProposalTV);
        UVIStationTV = mRootView.findViewById(R.id.UVIStationTV);
    }

    /**
     * Puts a level pill into its empty state: no background, the text "--" and white text. Every
     * item whose value is "--" uses this.
     */
    private void setEmptyLevelColorTV(TextView LevelColorTV) {
        LevelColorTV.setBackground(null);
        LevelColorTV.setText("--");
        LevelColorTV.setTextColor(Color.WHITE);
    }

    /**
     * Colors the RPI level pill synchronously, then starts a thread that computes the gauge
     * segments and posts them to the UI thread. A null record leaves both the pill and the gauge
     * untouched.
     */
    private void setRPIValue(RiverDetailsData data) {
        if (data != null) {
            if (!data.getItemValue().equalsIgnoreCase("--")) {
                int textColor = Color.parseColor(data.getTextColor());
                RpiLevelColorTV.setTextColor(textColor);
                RpiLevelColorTV.setBackgroundResource(R.drawable.aqi_status_background);
                // The shape background must be applied before it is fetched. Otherwise
                // getBackground would return the previous drawable, and the cast or the tint would
                // hit the wrong object.
                GradientDrawable shapeDrawable = (GradientDrawable) RpiLevelColorTV.getBackground();
                shapeDrawable.setColor(Color.parseColor(data.getBgColor()));
                RpiLevelColorTV.setText(data.getText());
            } else {
                setEmptyLevelColorTV(RpiLevelColorTV);
            }
            // // GaugeSpace
            new Thread(new Runnable() {
                public void run() {
                    // GaugeSpace
                    List<NewGaugeSpace> GaugeSpaceList = new ArrayList<NewGaugeSpace>();

                    double rpiNumeric_float = data.getValue();
                    int bgColor = Color.parseColor(data.getBgColor());

                    // A value of -1 marks a missing reading. It is drawn as an empty gauge (0.0),
                    // so the colored segment has no length.
                    if (rpiNumeric_float == -1) {
                        rpiNumeric_float = 0.0;
                    }

                    NewGaugeSpace Space1 = new NewGaugeSpace(0, (float) rpiNumeric_float, bgColor);
                    GaugeSpaceList.add(Space1);

                    // The scale ends at a fixed 10. For a value of 3.5 the segments are [0, 3.5]
                    // in the record's background color and [3.5, 10] in a fixed light blue.
                    NewGaugeSpace Space2 = new NewGaugeSpace((float) rpiNumeric_float, 10.0f,
                            Color.rgb(165, 196, 217));
                    GaugeSpaceList.add(Space2);

                    // // Display Value
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // rpiNumeric_float
                            if (data.getValue() == -1) {
                                RpiGV.setRpiValue("--", false);
                            } else {
                                RpiGV.setRpiValue(String.valueOf(data.getValue()), true);
                            }

                            RpiGV.setNeedShowLastLabel(false);
                            RpiGV.setGaugeSpaceList(GaugeSpaceList);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Sets a minimum line count on a suggestion text from its UVI level and the locale. With a
     * non-Chinese locale, level -1 gives 2 lines, 4 or 5 gives 8, and 3 gives 6. Otherwise, 4 or 5
     * gives 5, 3 gives 4, and anything else gives 1.
     */
    private void setTextMinLine(int UVILevel, TextView text) {
        int MinLine = 4;
        if (mApplication.isNotChineseLocale()) {
            if (UVILevel == -1) {
                MinLine = 2;
            } else if (UVILevel == 4 || UVILevel == 5) {
                MinLine = 8;
            } else if (UVILevel == 3) {
                MinLine = 6;
            } else if (UVILevel == 2) {
                MinLine = 2;
            } else if (UVILevel == 1) {
                MinLine = 2;
            } else {
                MinLine = 1;
            }
        } else {
            if (UVILevel == 4 || UVILevel == 5) {
                MinLine = 5;
            } else if (UVILevel == 3) {
                MinLine = 4;
            } else {
                MinLine = 1;
            }
        }
        text.setMinLines(MinLine);
    }

    /**
     * Refreshes the whole panel: RPI gauge and site, four pollutant rows, UVI forecast, then UVI
     * observation. Both arguments are required.
     */
    public void setRPIUVILayoutValue(RPIData mRPIData, UVIWeatherData mUVIData) {
        // If either argument is null the method logs and returns before touching any view, so the
        // panel keeps whatever it showed last.
        if (mRPIData == null) {
            Log.e("NUI_PageRPIUVIView", "setNUI_RPIUVILayoutValue = null, mRPIData == null");
            return;
        }

        if (mUVIData == null) {
            Log.e("NUI_PageRPIUVIView", "setNUI_RPIUVILayoutValue = null, mUVIData == null");
            return;
        }

        // RPI
        RiverDetailsData rpiData = mRPIData.getNewestData("rpi");
        if (rpiData != null) {
            String SiteName = mRPIData.getSiteName();
            // When the site name is the fixed no-data marker, the gauge is hidden. In a
            // non-Chinese locale the marker is also replaced by "--" for the station name.
            if (SiteName.contentEquals("無河川水質監測資料")) {
                GaugeLayout.setVisibility(View.GONE);

                if (mApplication.isNotChineseLocale()) {
                    SiteName = "--";
                }
            } else {
                GaugeLayout.setVisibility(View.VISIBLE);
            }
            RpiGV.setStationName(SiteName);
            RpiGV.setObsDateTime(mRPIData.getPublishDate());
            // The station name and publish date are set before setRPIValue, which rebuilds the
            // gauge segments asynchronously.
            setRPIValue(rpiData);
        }

        // SS
        RiverDetailsData ssData = mRPIData.getNewestData("SS");
        if (ssData != null) {
            String value = ssData.getItemValue();

            // ssData
            if (!value.equalsIgnoreCase("--")) {
                SSValueTV.setText(value + " mg/L");

                int textColor = Color.parseColor(ssData.getTextColor());
                SSLevelColorTV.setBackgroundResource(R.drawable.aqi_status_background);
                GradientDrawable shapeDrawable = (GradientDrawable) SSLevelColorTV.getBackground();
                shapeDrawable.setColor(Color.parseColor(ssData.getBgColor()));
                SSLevelColorTV.setTextColor(textColor);
                SSLevelColorTV.setText(ssData.getText());
            } else {
                setEmptyLevelColorTV(SSLevelColorTV);
            }
        }

        // DO
        RiverDetailsData doData = mRPIData.getNewestData("DO");
        if (doData != null) {
            String value = doData.getItemValue();

            // DOData
            if (!value.equalsIgnoreCase("--")) {
                DOValueTV.setText(value + " mg/L");

                int textColor = Color.parseColor(doData.getTextColor());
                DOLevelColorTV.setBackgroundResource(R.drawable.aqi_status_background);
                GradientDrawable shapeDrawable = (GradientDrawable) DOLevelColorTV.getBackground();
                shapeDrawable.setColor(Color.parseColor(doData.getBgColor()));
                DOLevelColorTV.setTextColor(textColor);
                DOLevelColorTV.setText(doData.getText());
            } else {
                setEmptyLevelColorTV(DOLevelColorTV);
            }
        }

        // BOD5
        RiverDetailsData bod5Data = mRPIData.getNewestData("BOD5");
        if (bod5Data != null) {
            String value = bod5Data.getItemValue();

            // bod5Data
            if (!value.equalsIgnoreCase("--")) {
                BOD5ValueTV.setText(value + " mg/L");

                int textColor = Color.parseColor(bod5Data.getTextColor());
                BOD5LevelColorTV.setBackgroundResource(R.drawable.aqi_status_background);
                GradientDrawable shapeDrawable = (GradientDrawable) BOD5LevelColorTV.getBackground();
                shapeDrawable.setColor(Color.parseColor(bod5Data.getBgColor()));
                BOD5LevelColorTV.setTextColor(textColor);
                BOD5LevelColorTV.setText(bod5Data.getText());
            } else {
                setEmptyLevelColorTV(BOD5LevelColorTV);
            }
        }

        // NH3-N
        RiverDetailsData nh3nData = mRPIData.getNewestData("NH3-N");
        if (nh3nData != null) {
            String value = nh3nData.getItemValue();

            // NH3NData
            if (!value.equalsIgnoreCase("--")) {
                NH3NValueTV.setText(value + " mg/L");

                int textColor = Color.parseColor(nh3nData.getTextColor());
                NH3NLevelColorTV.setBackgroundResource(R.drawable.aqi_status_background);
                GradientDrawable shapeDrawable = (GradientDrawable) NH3NLevelColorTV.getBackground();
                shapeDrawable.setColor(Color.parseColor(nh3nData.getBgColor()));
                NH3NLevelColorTV.setTextColor(textColor);
                NH3NLevelColorTV.setText(nh3nData.getText());
            } else {
                setEmptyLevelColorTV(NH3NLevelColorTV);
            }
        }

        // UVI
        // // Forecast
        String UVIForecastValue = mUVIData.getUVIForecastValue();
        // The forecast value view is also the colored pill. When the value is "--" it loses its
        // background and the level text becomes "--".
        if (!UVIForecastValue.equalsIgnoreCase("--")) {
            ForecastValueTV.setText(UVIForecastValue);
            ForecastValueTV.setBackgroundResource(R.drawable.aqi_status_background);
            GradientDrawable qForecastDrawable = (GradientDrawable) ForecastValueTV.getBackground();
            qForecastDrawable.setColor(Color.parseColor(mUVIData.getUVIForecastBgColor()));
            ForecastLevelTV.setText(mUVIData.UVIForecastText);
            ForecastValueTV.setTextColor(Color.parseColor(mUVIData.UVIForecastTextColor));
        } else {
            ForecastValueTV.setBackground(null);
            ForecastLevelTV.setText("--");
            ForecastValueTV.setTextColor(Color.WHITE);
        }

        // The forecast date and suggestion are written whether or not the forecast value is "--".
        PublicDateTV.setText(mUVIData.UVIForecastDate);
        ForecastProposalText.setText(mUVIData.UVIForecastSuggestion);

        String UVIForecastLevel = mUVIData.UVIForecastLevel;
        int UVIForecastLevelNumeric = -1;
        // An empty string or the literal "null" counts as no level (-1). Any other text must parse
        // as an integer, for example "3" gives 3, which yields 6 minimum lines in a non-Chinese
        // locale.
        if (!UVIForecastLevel.equalsIgnoreCase("") && !UVIForecastLevel.equalsIgnoreCase("null")) {
            UVIForecastLevelNumeric = Integer.valueOf(UVIForecastLevel);
        }
        setTextMinLine(UVIForecastLevelNumeric, ForecastProposalText);

        // // Observation
        String UVIValue = mUVIData.getUVIValue();
        if (!UVIValue.equalsIgnoreCase("--")) {
            UVIValueColorTV.setText(UVIValue);
            UVIValueColorTV.setBackgroundResource(R.drawable.aqi_status_background);
            GradientDrawable qObservationDrawable = (GradientDrawable) UVIValueColorTV.getBackground();
            qObservationDrawable.setColor(Color.parseColor(mUVIData.getUVIBgColor()));
            UVILavelTV.setText(mUVIData.UVIText);
            UVIValueColorTV.setTextColor(Color.parseColor(mUVIData.UVITextColor));
        } else {
            UVIValueColorTV.setBackground(null);
            UVILavelTV.setText("--");
            UVIValueColorTV.setTextColor(Color.WHITE);
        }

        String UVILevel = mUVIData.UVILevel;
        UVIProposalTV.setText(mUVIData.UVISuggestion);
        int UVILevelNumeric = -1;
        // The observed level is parsed under the same rules as the forecast level and sizes the
        // observed suggestion text.
        if (!UVILevel.equalsIgnoreCase("") && !UVILevel.equalsIgnoreCase("null")) {
            UVILevelNumeric = Integer.valueOf(UVILevel);
        }

        setTextMinLine(UVILevelNumeric, UVIProposalTV);

        UVIDateTV.setText(mUVIData.UVIDataCreationDate);
        // The station line is the site name, a space, then the county title string resource.
        UVIStationTV.setText(mUVIData.UVISiteName + " " + mActivity.getString(R.string.fragment_station_CountyTitle));
    }
}
