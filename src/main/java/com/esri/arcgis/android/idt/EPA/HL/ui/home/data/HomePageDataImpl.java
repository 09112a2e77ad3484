/*
 * Serves home-screen data from one JSON response plus values that are parsed elsewhere and handed
 * to the constructor. The AQI array, air quality group, site info and announcement are returned as
 * given. CEMS state, pollutant readings, prediction text and quick-access entries are read from
 * the JSON on every call. Each JSON read falls back instead of throwing: it gives a DisabledCems,
 * an empty string or a partial list.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.data;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.AirQualityGroup;
import com.esri.arcgis.android.idt.EPA.HL.object.MainSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.home.QuickAccessData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.Cems;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.DisabledCems;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.JsonCems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageDataImpl implements HomePageData {

    private final JSONObject jsonObject;
    private final AQI[] aqis;
    private final AirQualityGroup mAirQualityGroup;
    private final MainSiteInfo mMainSiteInfo;
    private String announcement;

    public HomePageDataImpl(final JSONObject jsonObject, final AQI[] aqis, final AirQualityGroup mAirQualityGroup, final MainSiteInfo mainSiteInfo, final String announcement) {
        this.jsonObject = jsonObject;
        this.aqis = aqis;
        this.mAirQualityGroup = mAirQualityGroup;
        this.mMainSiteInfo = mainSiteInfo;
        this.announcement = announcement;
    }

    /**
     * Maps a quick-access code to its icon. A null code or any unlisted code, for example B15,
     * gets the plain white background shape so the tile still draws.
     */
    private int getQuickAccessResId(final String code) {
        if (code == null) {
            return R.drawable.shape_bg_white;
        } else if (code.equals("B17")) {
            return R.drawable.ic_quick_access_restuarant;
        } else if (code.equals("B18")) {
            return R.drawable.ic_quick_access_green_living;
        } else if (code.equals("B20")) {
            return R.drawable.ic_quick_access_container;
        } else if (code.equals("B21")) {
            return R.drawable.ic_quick_access_cup;
        } else if (code.equals("B13_1")) {
            return R.drawable.ic_quick_access_scooter;
        } else if (code.equals("B14")) {
            return R.drawable.ic_quick_access_toilet;
        } else if (code.equals("B19")) {
            return R.drawable.ic_quick_access_water;
        } else {
            return R.drawable.shape_bg_white;
        }
    }


    @Override
    public AirQuality airQuality() {
        // A new wrapper is made on each call; it holds the JSON and does no parsing until one of
        // its getters runs.
        return new JsonAirQuality(jsonObject);
    }

    @Override
    public AQI[] aqis() {
        return aqis;
    }

    @Override
    public Cems cems() {
        // If CEMS is missing or is not an object, the DisabledCems keeps the indicator hidden and
        // its alert off.
        try {
            return new JsonCems(jsonObject.getJSONObject("CEMS"));
        } catch (JSONException e) {
            return new DisabledCems();
        }
    }

    @Override
    public AirQualityGroup getAirQualityGroup() {
        return mAirQualityGroup;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public List<QuickAccessData> getQuickAccessDataList() {
        ArrayList<QuickAccessData> list = new ArrayList<>();
        try {
            JSONArray arr = jsonObject.getJSONArray("QuickForward");
            // Entries are added in array order. If one fails, for example when the third lacks
            // Name, the loop stops and the list keeps the first two.
            for (int i = 0; i < arr.length(); i++){
                JSONObject jsonObject = arr.getJSONObject(i);
                String code = jsonObject.getString("Code");
                String name = jsonObject.getString("Name");
                list.add(new QuickAccessData(name, getQuickAccessResId(code), code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public MainSiteInfo getmMainSiteInfo() {
        return mMainSiteInfo;
    }

    @Override
    public String info() {
        try {
            // A missing PredictionInfo gives an empty string.
            return jsonObject.getString("PredictionInfo");
        } catch (Exception e) {
            return "";
        }
    }
}
