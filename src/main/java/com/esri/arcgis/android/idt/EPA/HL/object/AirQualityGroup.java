/*
 * Builds the air-quality panel model from one JSON object: a list of BasementInfo monitor items
 * plus two HistoryChartItem charts, taken from Hourly and MovingAverage.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>空氣品質面板的所有資訊</h1>
 *
 **/
public class AirQualityGroup {
    private ArrayList<BasementInfo> mBasementInfoList;
    // Hourly 與 移動平均 兩個圖
    private HistoryChartItem mHourly;
    private HistoryChartItem mMovingAverage;

    /**
     * Any parse failure is printed and swallowed, so the object may be only partly filled. The
     * list always exists and keeps the items parsed before an error. If either Hourly or
     * MovingAverage is missing, both chart fields stay null, because both lookups run before
     * either chart is built.
     */
    public AirQualityGroup(JSONObject json) {

        try {
            mBasementInfoList = new ArrayList();
            if (json.has("MonitorItems")) {
                JSONArray basementDetailjsonArray = json.getJSONArray("MonitorItems");
                for (int i = 0; i < basementDetailjsonArray.length(); i++) {
                    JSONObject basementDetail = basementDetailjsonArray.getJSONObject(i);

                    BasementInfo detail = new BasementInfo(basementDetail);
                    mBasementInfoList.add(detail);
                }

            }
             JSONObject jSONObject = json.getJSONObject("Hourly");
             JSONObject MovingAverageObjct = json.getJSONObject("MovingAverage");
             mHourly = new HistoryChartItem(jSONObject);
             mMovingAverage = new HistoryChartItem(MovingAverageObjct);

        } catch (Exception e) {
            e.printStackTrace();
        }
       }

    /**
     * Linear search comparing Key without regard to case. Returns the first match, or null when no
     * item matches.
     */
    public BasementInfo getBasementInfo(String key) {
        BasementInfo temp;

        for (int i = 0; i < mBasementInfoList.size(); i++) {
            temp = mBasementInfoList.get(i);
            if (temp.getKey().equalsIgnoreCase(key))
                return temp;
        }
        return null;
    }

    public ArrayList<BasementInfo> getBasementInfoList() {
        return mBasementInfoList;
    }

    public HistoryChartItem getHourly() {
        return mHourly;
    }

    public HistoryChartItem getMovingAverage() {
        return mMovingAverage;
    }
}
