/*
 * Gives HTML labels and units for the O3, PM10 and PM2.5 readings.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.data;

public interface AirQuality {
    String o3Html();
    String geto3Unit();
    String pm10Html();
    String getpm10Unit();
    String pm25Html();
    String getpm25Uint();
}
