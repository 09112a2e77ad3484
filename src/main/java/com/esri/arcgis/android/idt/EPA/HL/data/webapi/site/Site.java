/*
 * Describes one site's values, each given as a display string rather than a number.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.webapi.site;

public interface Site {
    String aqi();
    String pm25();
    String rpi();
    String status();
    String temperature();
    String uvi();
}
