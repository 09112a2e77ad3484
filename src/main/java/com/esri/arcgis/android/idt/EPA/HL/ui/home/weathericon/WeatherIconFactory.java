/*
 * Chooses between the day and the night icon mapping for a weather code, based on the hour of the
 * given time in the GMT+08:00 zone.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class WeatherIconFactory {

    private boolean isDay(Date date) {
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0800"));
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // Hours 6 through 17 count as day, so 17:59 is day and 18:00 is night.
            return hour <= 17 && hour >= 6;
        } catch (Exception e) {
            // Any failure while reading the hour falls back to the day icons.
            return true;
        }
    }

    public WeatherIcon weatherIcon(String weatherCode, Date date) {
        if (isDay(date)) {
            return new WeatherIconDay(weatherCode);
        } else {
            return new WeatherIconNight(weatherCode);
        }
    }

}
