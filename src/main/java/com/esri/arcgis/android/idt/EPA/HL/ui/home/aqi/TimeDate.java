/*
 * Parses a yyyy-MM-dd HH:mm:ss string with the Taiwan locale. It can return the result as a Date
 * or reformat it as MM-dd HH:mm, which drops the year and the seconds. A new formatter is built on
 * every call.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDate {

    private static final String rawFormate = "yyyy-MM-dd HH:mm:ss";
    private static final String displayFormate = "MM-dd HH:mm";

    private final String rawDateTime;

    public TimeDate(String rawDateTime) {
        this.rawDateTime = rawDateTime;
    }

    public Date date() {
        try {
            return new SimpleDateFormat(rawFormate, Locale.TAIWAN).parse(rawDateTime);
        } catch (Exception ignored) {
        }

        // Falls back to the current time, so callers get a Date even for blank or malformed input.
        return new Date();
    }

    public String displayTimeDate() {
        try {
            Date date = new SimpleDateFormat(rawFormate, Locale.TAIWAN).parse(rawDateTime);
            return new SimpleDateFormat(displayFormate, Locale.TAIWAN).format(date);
        } catch (Exception ignored) {
        }

        // Unlike date(), a parse failure here yields an empty string.
        return "";
    }
}
