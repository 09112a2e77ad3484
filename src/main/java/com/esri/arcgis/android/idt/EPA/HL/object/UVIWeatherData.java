/*
 * Holds UV index readings, a UV forecast and current weather taken from one JSON object, and hands
 * them to display code as ready-to-show strings. setUVIWeatherData fills the fields from the "UVI"
 * and "Weather" objects, reading only keys that are present, so an absent key keeps the value the
 * field already had. The "Weather" → "Forecast" array becomes WeatherForecastData items appended
 * to mWeatherForecastDataList. The getters then check or decorate the raw strings, replacing
 * missing or unparsable values with "--" or, for the background colours, with a transparent
 * colour. Call setUVIWeatherData before reading the getters, or they return only the initial
 * defaults.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UVIWeatherData {
    public String UVISiteName = "";
    public String UVIDataCreationDate = "";
    public String UVISuggestion = "";
    public String UVIValue = "";
    public String UVIUnit = "";
    public String UVIText = "";
    /**
     * Kept private so callers go through getUVIBgColor, which swaps in a fallback when the stored
     * string is not a colour that Color.parseColor accepts.
     */
    private String UVIBgColor = "";
    public String UVITextColor = "";
    public String UVILevel = "";

    public String UVIForecastDate = "";
    public String UVIForecastSuggestion = "";
    public String UVIForecastValue = "";
    public String UVIForecastUnit = "";
    public String UVIForecastText = "";
    private String UVIForecastBgColor = "";
    public String UVIForecastTextColor = "";
    public String UVIForecastLevelColor = "";
    public String UVIForecastLevel = "";


    /**
     * Weather fields are private and read through getters. setUVIWeatherData turns a literal
     * "null" string into Java null for the six measured values, and their getters then report it
     * as "--".
     */
    private String WeatherRH = "";
    private String WeatherVisibility = "";
    private String WeatherRain = "";
    private String WeatherCloud = "";
    private String WeatherTemperature = "";
    private String WeatherTempAlertColor = "";
    private String WeatherIconCode = "";
    private String WeatherText = "";
    private String WeatherDataCreTime = "";
    private String WeatherStatusCode = "";
    private String WeatherMessage = "";

    /**
     * Forecast entries from the "Weather" → "Forecast" array, in array order. setUVIWeatherData
     * only appends, so a second call adds to the entries already here.
     */
    public List<WeatherForecastData> mWeatherForecastDataList = new ArrayList<>();

    public UVIWeatherData() {
    }
    /**
     * The parsed int is used only as a check. When the string parses it is returned unchanged, so
     * the caller receives the server's own notation.
     */
    public String getUVIBgColor() {
        try {
            // Validate the color string; fall back to transparent if it cannot be parsed
            int iColor = Color.parseColor(this.UVIBgColor);
            return this.UVIBgColor;
        } catch (Exception e) {
            return "#00FFFFFF";
        }
    }
    /**
     * Same check and transparent fallback as getUVIBgColor, applied to the forecast colour.
     */
    public String getUVIForecastBgColor() {
        try {
            int iColor = Color.parseColor(this.UVIForecastBgColor);
            return this.UVIForecastBgColor;
        } catch (Exception e) {
            return "#00FFFFFF";
        }
    }
    /**
     * Returns the raw text when it parses as a float, so "5.2" stays "5.2", while text such as
     * "N/A" yields "--".
     */
    public String getUVIForecastValue() {
        try {
            float fValue = Float.valueOf(this.UVIForecastValue);
            return this.UVIForecastValue;
        } catch (Exception e) {
            return "--";
        }
    }
    /**
     * Same float check as getUVIForecastValue, applied to the current reading.
     */
    public String getUVIValue() {
        try {
            float fValue = Float.valueOf(this.UVIValue);
            return this.UVIValue;
        } catch (Exception e) {
            return "--";
        }
    }
    /**
     * Treats three cases as missing and returns "--": null (set by the parser for a "null" value),
     * the text "null" in any case, and the empty string. Cloud gets no unit suffix.
     */
    public String getWeatherCloud() {
        if (this.WeatherCloud != null && !this.WeatherCloud.equalsIgnoreCase("null") && !this.WeatherCloud.equalsIgnoreCase("")) {
            return this.WeatherCloud;
        }
        return "--";
    }

    public String getWeatherDataCreTime() {
        return this.WeatherDataCreTime;
    }

    public String getWeatherIconCode() {
        return this.WeatherIconCode;
    }
    public String getWeatherMessage() {
        return this.WeatherMessage;
    }

    /**
     * Appends " %" to a present value, so "75" becomes "75 %". Missing values get the same "--" as
     * in getWeatherCloud.
     */
    public String getWeatherRH() {
        if (this.WeatherRH != null && !this.WeatherRH.equalsIgnoreCase("null") && !this.WeatherRH.equalsIgnoreCase("")){
            return this.WeatherRH + " %";
        }
        return "--";
    }
    /**
     * Appends " mm", so "2.5" becomes "2.5 mm".
     */
    public String getWeatherRain() {
        if (this.WeatherRain != null && !this.WeatherRain.equalsIgnoreCase("null") && !this.WeatherRain.equalsIgnoreCase("")){
            return this.WeatherRain + " mm";
        }
        return "--";
    }
    public String getWeatherStatusCode() {
        return this.WeatherStatusCode;
    }
    /**
     * Returned without a suffix. Unlike the UVI colours it is not checked with Color.parseColor,
     * so "--" can reach the caller.
     */
    public String getWeatherTempAlertColor() {
        if (this.WeatherTempAlertColor != null && !this.WeatherTempAlertColor.equalsIgnoreCase("null") && !this.WeatherTempAlertColor.equalsIgnoreCase("")){
            return this.WeatherTempAlertColor;
        }
        return "--";
    }
    /**
     * Appends "°C" with no space, unlike the other units, so "28" becomes "28°C".
     */
    public String getWeatherTemperature() {
        if (this.WeatherTemperature != null && !this.WeatherTemperature.equalsIgnoreCase("null") && !this.WeatherTemperature.equalsIgnoreCase("")){
            return this.WeatherTemperature + "°C";
        }
        return "--";
    }
    /**
     * Only an empty string counts as missing here; this value gets no "null" conversion at parse
     * time.
     */
    public String getWeatherText() {
        if (this.WeatherText.isEmpty()) return "--";
        return this.WeatherText;
    }
    /**
     * Appends " km", so "10" becomes "10 km".
     */
    public String getWeatherVisibility() {
        if (this.WeatherVisibility != null && !this.WeatherVisibility.equalsIgnoreCase("null") && !this.WeatherVisibility.equalsIgnoreCase("")){
            return this.WeatherVisibility + " km";
        }
        return "--";
    }

    /**
     * Each key is read only when has() reports it, so a partial payload leaves the other fields as
     * they were. A section present with the wrong type, such as "UVI" not being an object, makes
     * getJSONObject throw JSONException and stops parsing part way.
     */
    public void setUVIWeatherData(JSONObject dataSet) throws JSONException {
        // UVI
        if (dataSet.has("UVI") == true) {
            JSONObject UVIJson = dataSet.getJSONObject("UVI");
            if (UVIJson.has("Value") == true) this.UVIValue = UVIJson.getString("Value");
            if (UVIJson.has("SiteName") == true) this.UVISiteName = UVIJson.getString("SiteName");
            if (UVIJson.has("DataCreationDate") == true) this.UVIDataCreationDate = UVIJson.getString("DataCreationDate");
            if (UVIJson.has("Suggestion") == true) this.UVISuggestion = UVIJson.getString("Suggestion");
            if (UVIJson.has("Unit") == true) this.UVIUnit = UVIJson.getString("Unit");
            if (UVIJson.has("Text") == true) this.UVIText = UVIJson.getString("Text");
            if (UVIJson.has("BgColor") == true) this.UVIBgColor = UVIJson.getString("BgColor");
            if (UVIJson.has("TextColor") == true) this.UVITextColor = UVIJson.getString("TextColor");
            if (UVIJson.has("Level") == true) this.UVILevel = UVIJson.getString("Level");

            // The UVI forecast is a single object, unlike the weather forecast further down, which
            // is an array.
            if (UVIJson.has("Forecast") == true) {
                JSONObject forecastJson = UVIJson.getJSONObject("Forecast");
                if (forecastJson.has("Value") == true) this.UVIForecastValue = forecastJson.getString("Value");
                if (forecastJson.has("ForecastDate") == true) this.UVIForecastDate = forecastJson.getString("ForecastDate");
                if (forecastJson.has("Suggestion") == true) this.UVIForecastSuggestion = forecastJson.getString("Suggestion");
                if (forecastJson.has("Unit") == true) this.UVIForecastUnit = forecastJson.getString("Unit");
                if (forecastJson.has("Text") == true) this.UVIForecastText = forecastJson.getString("Text");
                if (forecastJson.has("BgColor") == true) this.UVIForecastBgColor = forecastJson.getString("BgColor");
                if (forecastJson.has("TextColor") == true) this.UVIForecastTextColor = forecastJson.getString("TextColor");
                if (forecastJson.has("Level") == true) this.UVIForecastLevel = forecastJson.getString("Level");
            }
        }

        // Weather
        if (dataSet.has("Weather") == true) {
            JSONObject weatherJsonArray = dataSet.getJSONObject("Weather");

            // Turning "null" into null here lets the getters treat it the same way as an absent
            // value.
            if (weatherJsonArray.has("RH") == true) {
                this.WeatherRH = weatherJsonArray.getString("RH");
                if (this.WeatherRH.equalsIgnoreCase("null")) this.WeatherRH = null;
            }
            if (weatherJsonArray.has("VisibilityDescription") == true) {
                this.WeatherVisibility = weatherJsonArray.getString("VisibilityDescription");
                if (this.WeatherVisibility.equalsIgnoreCase("null")) this.WeatherVisibility = null;
            }
            if (weatherJsonArray.has("Rain") == true) {
                this.WeatherRain = weatherJsonArray.getString("Rain");
                if (this.WeatherRain.equalsIgnoreCase("null")) this.WeatherRain = null;
            }
            if (weatherJsonArray.has("Cloud") == true) {
                this.WeatherCloud = weatherJsonArray.getString("Cloud");
                if (this.WeatherCloud.equalsIgnoreCase("null")) this.WeatherCloud = null;
            }
            if (weatherJsonArray.has("Temperature") == true) {
                this.WeatherTemperature = weatherJsonArray.getString("Temperature");
                if (this.WeatherTemperature.equalsIgnoreCase("null")) this.WeatherTemperature = null;
            }
            if (weatherJsonArray.has("WeatherTempAlertColor") == true) {
                this.WeatherTempAlertColor = weatherJsonArray.getString("WeatherTempAlertColor");
                if (this.WeatherTempAlertColor.equalsIgnoreCase("null")) this.WeatherTempAlertColor = null;
            }

            // These five are stored as received, without the "null" conversion.
            if (weatherJsonArray.has("IconCode") == true) this.WeatherIconCode = weatherJsonArray.getString("IconCode");
            if (weatherJsonArray.has("Text") == true) this.WeatherText = weatherJsonArray.getString("Text");
            if (weatherJsonArray.has("DataCreTime") == true) this.WeatherDataCreTime = weatherJsonArray.getString("DataCreTime");
            if (weatherJsonArray.has("StatusCode") == true) this.WeatherStatusCode = weatherJsonArray.getString("StatusCode");
            if (weatherJsonArray.has("Message") == true) this.WeatherMessage = weatherJsonArray.getString("Message");

            // Each element must be an object carrying all four keys WeatherForecastData requires.
            // Otherwise its constructor throws and the elements after it are not read.
            if (weatherJsonArray.has("Forecast") == true) {
                JSONArray forecastJsonArray = weatherJsonArray.getJSONArray("Forecast");
                for (int i = 0; i < forecastJsonArray.length(); i++) {
                    JSONObject forecastJson = forecastJsonArray.getJSONObject(i);
                    WeatherForecastData weatherForecastItem = new WeatherForecastData(forecastJson);
                    this.mWeatherForecastDataList.add(weatherForecastItem);
                }
            }
        }

    }
}
