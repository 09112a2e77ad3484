/*
 * Holds one forecast entry (time, temperature, weather text and icon) built from a JSON object,
 * and returns the temperature as a whole number.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherForecastData {
    private String Time = "";
    private String Temp = "";
    private String Weather = "";
    private String WeatherIcon = "";

    /**
     * All four keys are required; a missing one throws JSONException.
     */
    public WeatherForecastData(JSONObject jsonObject) throws JSONException {
        this.Time = jsonObject.getString("Time");
        this.Temp = jsonObject.getString("Temp");
        this.Weather = jsonObject.getString("Weather");
        this.WeatherIcon = jsonObject.getString("WeatherIcon");
    }

    /**
     * Truncates toward zero instead of rounding: "23.7" gives "23" and "-0.5" gives "0". Text that
     * is not a number gives "--".
     */
    public String getTemp() {
        try {
            double fTemp = Double.valueOf(this.Temp);
            return "" + (int)fTemp;
        } catch (Exception e) {
            return "--";
        }
    }
    public String getTime() {
        return this.Time;
    }

    public String getWeather() {
        return this.Weather;
    }
    public String getWeatherIcon() {
        return this.WeatherIcon;
    }

}
