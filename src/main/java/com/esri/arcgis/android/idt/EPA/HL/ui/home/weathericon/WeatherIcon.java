package com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon;

/**
 * 取得天氣狀態對應的ICON
 */
public interface WeatherIcon {

    // 取得天氣狀態圖片ID
    int weatherResourceID();
}
