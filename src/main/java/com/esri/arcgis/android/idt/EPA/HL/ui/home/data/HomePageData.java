/*
 * Gathers what the home screen shows: AQI entries, prediction text, CEMS state, pollutant
 * readings, the air quality group, the announcement, quick-access entries and main site info.
 * HomePageDataImpl backs it with one JSON object plus values passed in.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.data;

import com.esri.arcgis.android.idt.EPA.HL.object.AirQualityGroup;
import com.esri.arcgis.android.idt.EPA.HL.object.MainSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.home.QuickAccessData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.Cems;

import java.util.List;

public interface HomePageData {
    AQI[] aqis();
    String info();
    Cems cems();
    AirQuality airQuality();
    AirQualityGroup getAirQualityGroup();
    String getAnnouncement();
    List<QuickAccessData> getQuickAccessDataList();
    MainSiteInfo getmMainSiteInfo();
}
