/*
 * Maps a two-digit weather code string to a night-time drawable resource ID, in the same way
 * WeatherIconDay does with the night_ images. WeatherIconFactory returns this class when the hour
 * of the given time is outside its day window, which means 18:00 to 05:59. The code is kept
 * unchanged from construction and read on each weatherResourceID call, so repeated calls give the
 * same ID.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon;

import com.esri.arcgis.android.idt.EPA.HL.R;

class WeatherIconNight implements WeatherIcon {

    /**
     * Must equal a case string exactly: "9" does not match "09" and falls through to the fallback
     * image.
     */
    private final String weatherCode;

    public WeatherIconNight(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    @Override
    public int weatherResourceID() {
        // A null code makes the String switch throw NullPointerException before any case is tried.
        // Codes "01" through "42" return the night drawable with the same number; for example,
        // "23" gives R.drawable.night_23.
        switch (weatherCode) {
            case "01":
                return R.drawable.night_01;
            case "02":
                return R.drawable.night_02;
            case "03":
                return R.drawable.night_03;
            case "04":
                return R.drawable.night_04;
            case "05":
                return R.drawable.night_05;
            case "06":
                return R.drawable.night_06;
            case "07":
                return R.drawable.night_07;
            case "08":
                return R.drawable.night_08;
            case "09":
                return R.drawable.night_09;
            case "10":
                return R.drawable.night_10;
            case "11":
                return R.drawable.night_11;
            case "12":
                return R.drawable.night_12;
            case "13":
                return R.drawable.night_13;
            case "14":
                return R.drawable.night_14;
            case "15":
                return R.drawable.night_15;
            case "16":
                return R.drawable.night_16;
            case "17":
                return R.drawable.night_17;
            case "18":
                return R.drawable.night_18;
            case "19":
                return R.drawable.night_19;
            case "20":
                return R.drawable.night_20;
            case "21":
                return R.drawable.night_21;
            case "22":
                return R.drawable.night_22;
            case "23":
                return R.drawable.night_23;
            case "24":
                return R.drawable.night_24;
            case "25":
                return R.drawable.night_25;
            case "26":
                return R.drawable.night_26;
            case "27":
                return R.drawable.night_27;
            case "28":
                return R.drawable.night_28;
            case "29":
                return R.drawable.night_29;
            case "30":
                return R.drawable.night_30;
            case "31":
                return R.drawable.night_31;
            case "32":
                return R.drawable.night_32;
            case "33":
                return R.drawable.night_33;
            case "34":
                return R.drawable.night_34;
            case "35":
                return R.drawable.night_35;
            case "36":
                return R.drawable.night_36;
            case "37":
                return R.drawable.night_37;
            case "38":
                return R.drawable.night_38;
            case "39":
                return R.drawable.night_39;
            case "40":
                return R.drawable.night_40;
            case "41":
                return R.drawable.night_41;
            case "42":
                return R.drawable.night_42;
        }

        // Every other non-null code, for example "43", gets weather_99, the same fallback image
        // the day mapping uses.
        return R.drawable.weather_99;
    }
}
