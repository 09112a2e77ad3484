package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

class AQILevelColor {

    // Maps an AQI value to the color of its level range
    public int colorIntWithAQI(float aqi) {
        // Ranges are inclusive. Values of 50 or less, including the -1 used for absent data, reach
        // the final return.
        if ((aqi >= 51) && (aqi <= 100)) {
            return 0xfffffc4a;
        } else if ((aqi >= 101) && (aqi <= 150)) {
            return 0xffff752a;
        } else if ((aqi >= 151) && (aqi <= 200)) {
            return 0xffff001a;
        } else if ((aqi >= 201) && (aqi <= 300)) {
            return 0xff964292;
        } else if (aqi >= 301) {
            return 0xff890028;
        }
        return 0xff00e740;
    }
}
