/*
 * Maps a two-digit weather code string to a daytime drawable resource ID. The code passed to the
 * constructor is stored unchanged and read only when weatherResourceID is called, so one instance
 * always returns the same ID. WeatherIconFactory picks this class over WeatherIconNight when the
 * hour falls in its day window. The class is package-private, so code outside this package reaches
 * it only through that factory.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon;

import com.esri.arcgis.android.idt.EPA.HL.R;

class WeatherIconDay implements WeatherIcon {

    /**
     * Compared by exact string match, so codes below 10 need the leading zero: "7" matches no case
     * and gets the fallback image, while "07" matches.
     */
    private final String weatherCode;

    public WeatherIconDay(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    @Override
    public int weatherResourceID() {
        // A switch on a String throws NullPointerException when weatherCode is null, so a null
        // code fails here instead of reaching the fallback. Each code from "01" to "42" returns
        // the day drawable with the same number; for example, "07" gives R.drawable.day_07.
        switch (weatherCode) {
            case "01":
                return R.drawable.day_01;
            case "02":
                return R.drawable.day_02;
            case "03":
                return R.drawable.day_03;
            case "04":
                return R.drawable.day_04;
            case "05":
                return R.drawable.day_05;
            case "06":
                return R.drawable.day_06;
            case "07":
                return R.drawable.day_07;
            case "08":
                return R.drawable.day_08;
            case "09":
                return R.drawable.day_09;
            case "10":
                return R.drawable.day_10;
            case "11":
                return R.drawable.day_11;
            case "12":
                return R.drawable.day_12;
            case "13":
                return R.drawable.day_13;
            case "14":
                return R.drawable.day_14;
            case "15":
                return R.drawable.day_15;
            case "16":
                return R.drawable.day_16;
            case "17":
                return R.drawable.day_17;
            case "18":
                return R.drawable.day_18;
            case "19":
                return R.drawable.day_19;
            case "20":
                return R.drawable.day_20;
            case "21":
                return R.drawable.day_21;
            case "22":
                return R.drawable.day_22;
            case "23":
                return R.drawable.day_23;
            case "24":
                return R.drawable.day_24;
            case "25":
                return R.drawable.day_25;
            case "26":
                return R.drawable.day_26;
            case "27":
                return R.drawable.day_27;
            case "28":
                return R.drawable.day_28;
            case "29":
                return R.drawable.day_29;
            case "30":
                return R.drawable.day_30;
            case "31":
                return R.drawable.day_31;
            case "32":
                return R.drawable.day_32;
            case "33":
                return R.drawable.day_33;
            case "34":
                return R.drawable.day_34;
            case "35":
                return R.drawable.day_35;
            case "36":
                return R.drawable.day_36;
            case "37":
                return R.drawable.day_37;
            case "38":
                return R.drawable.day_38;
            case "39":
                return R.drawable.day_39;
            case "40":
                return R.drawable.day_40;
            case "41":
                return R.drawable.day_41;
            case "42":
                return R.drawable.day_42;
        }

        // Any other non-null code, such as "00" or "43", lands here and gets weather_99, the same
        // fallback image the night mapping uses.
        return R.drawable.weather_99;
    }
}
