/*
 * Maps a two-digit activity code to a drawable resource id, picking either the white or the plain
 * version of the same icon.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class ActivityIcon {
    /**
     * The code must match "01" to "12" exactly, leading zero included, so "1" or "13" fall through
     * to the default. A null code throws NullPointerException, because a switch on a String calls
     * hashCode on it.
     */
    public int activityResID(String code, boolean white) {
        switch (code) {
            case "01":
                return white ? R.drawable.activity_01_on_white : R.drawable.activity_01_on;
            case "02":
                return white ? R.drawable.activity_02_on_white : R.drawable.activity_02_on;
            case "03":
                return white ? R.drawable.activity_03_on_white : R.drawable.activity_03_on;
            case "04":
                return white ? R.drawable.activity_04_on_white : R.drawable.activity_04_on;
            case "05":
                return white ? R.drawable.activity_05_on_white : R.drawable.activity_05_on;
            case "06":
                return white ? R.drawable.activity_06_on_white : R.drawable.activity_06_on;
            case "07":
                return white ? R.drawable.activity_07_on_white : R.drawable.activity_07_on;
            case "08":
                return white ? R.drawable.activity_08_on_white : R.drawable.activity_08_on;
            case "09":
                return white ? R.drawable.activity_09_on_white : R.drawable.activity_09_on;
            case "10":
                return white ? R.drawable.activity_10_on_white : R.drawable.activity_10_on;
            case "11":
                return white ? R.drawable.activity_11_on_white : R.drawable.activity_11_on;
            case "12":
                return white ? R.drawable.activity_12_on_white : R.drawable.activity_12_on;
            // Android never uses 0 as a resource id, so returning it lets callers test for 0 and
            // skip setting an image.
            default:
                return 0;
        }
    }
}
