/*
 * Holds an AQI built from plain values instead of JSON. Source, missing flag, time text,
 * conclusion and temperature are returned as given, the value is returned rounded, and the other
 * queries return fixed placeholders. The color comes from AQILevelColor using the rounded value,
 * and the weather icon uses the fixed code "02" with the stored time.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;

public class SimpleAQI implements AQI {
    private final String source;
    private final float value;
    private final boolean missing;
    private final String dateTime;
    private final String conclusion;
    private final String temperature;
    private final boolean history;

    public SimpleAQI(boolean history, float value, boolean missing, String source, String dateTime, String conclusion, String temperature) {
        this.history = history;
        this.source = source;
        this.value = value;
        this.missing = missing;
        this.dateTime = dateTime;
        this.conclusion = conclusion;
        this.temperature = temperature;
    }

    @Override
    public String O3Text() {
        return "-";
    }

    @Override
    public int PoP6hValue() {
        return -1;
    }

    @Override
    public int RHValue() {
        return -1;
    }

    @Override
    public int TempValue() {
        return -1;
    }

    @Override
    public int UVIValue() {
        return -1;
    }

    @Override
    public String WindForce() {
        return "";
    }

    @Override
    public ActivityRes[] activities() {
        return new ActivityRes[]{};
    }

    /**
     * Uses the rounded value, so 50.4 becomes 50 and falls into the default range, while 50.6
     * becomes 51 and falls into the 51 to 100 range.
     */
    @Override
    public int colorInt() {
        return new AQILevelColor().colorIntWithAQI(value());
    }

    @Override
    public String conclusion() {
        return conclusion;
    }

    @Override
    public boolean isHistory() {
        return history;
    }

    @Override
    public boolean isMissing() {
        return missing;
    }

    @Override
    public boolean isShowHourly() {
        return false;
    }

    @Override
    public String maxAqi() {
        return "";
    }

    @Override
    public String minAqi() {
        return "";
    }

    @Override
    public String pm10Text() {
        return "-";
    }

    @Override
    public String pm25Text() {
        return "-";
    }

    @Override
    public int tempAlertColor() {
        return -1;
    }

    @Override
    public String temperature() {
        return temperature;
    }

    @Override
    public int textColorInt() {
        return 0;
    }

    @Override
    public String timeDate() {
        return dateTime;
    }

    /**
     * Unlike value(), this prints the raw float: 42.6 gives "42.6" here but 43 from value(). A
     * missing reading prints "--" whatever its value.
     */
    @Override
    public String toString() {
        if (isMissing()) {
            return "--";
        }

        return String.valueOf(value);
    }

    /**
     * Math.round rounds halves upward, so 42.5 becomes 43 and -0.5 becomes 0.
     */
    @Override
    public int value() {
        return Math.round(value);
    }

    @Override
    public String valueSource() {
        return source;
    }

    /**
     * TimeDate parses the stored time text. When that text is blank or not in yyyy-MM-dd HH:mm:ss
     * form, the current time is used instead.
     */
    @Override
    public int weatherIconRes() {
        return new WeatherIconFactory().weatherIcon("02", new TimeDate(timeDate()).date()).weatherResourceID();
    }

	/**
	 * Short form for a non-history reading with an empty source, time, conclusion and temperature.
	 * Because the time is empty, its weather icon uses the current time.
	 */
	public SimpleAQI(float value, boolean missing) {
        this(false, value, missing, "", "", "", "");
	}

}
