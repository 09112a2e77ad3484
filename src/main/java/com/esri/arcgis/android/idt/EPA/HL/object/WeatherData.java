/*
 * Holds one weather snapshot (temperature, humidity, rain, cloud, description, visibility) read
 * from a JSON object; only humidity has a getter.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherData {
    private String Temp = "";
    private String RH = "";
    private String Rain = "";
    private String Cloud = "";
    private String Weather = "";
    private String Visibility = "";

    public WeatherData() {
    }

    /**
     * Returns "--" for null or the text "null", but an empty string passes through.
     */
    public String getRH() {
        if (this.RH != null && !this.RH.equalsIgnoreCase("null")){
            return this.RH;
        }
        return "--";
    }

    /**
     * Requires all six keys; getString throws JSONException at the first missing one.
     */
    public WeatherData(JSONObject jsonObject) throws JSONException {
        this.Temp = jsonObject.getString("Temp");
        this.RH = jsonObject.getString("RH");
        this.Rain = jsonObject.getString("Rain");
        this.Cloud = jsonObject.getString("Cloud");
        this.Weather = jsonObject.getString("Weather");
        this.Visibility = jsonObject.getString("Visibility");
    }
}
