/*
 * Read-only view of one air-quality reading with weather extras. ServerAQI answers from a server
 * JSON object, and SimpleAQI answers from plain values plus fixed placeholders.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

public interface AQI {

    String O3Text();

    int PoP6hValue();

    int RHValue();

    int TempValue();

    int UVIValue();

    String WindForce();

    ActivityRes[] activities();

    int colorInt();

    String conclusion();

    boolean isHistory();

    boolean isMissing();

    boolean isShowHourly();

    String maxAqi();

    String minAqi();

    String pm10Text();

    String pm25Text();

    int tempAlertColor();

    String temperature();

    int textColorInt();

    String timeDate();

    int value();

    String valueSource();

    int weatherIconRes();
}
