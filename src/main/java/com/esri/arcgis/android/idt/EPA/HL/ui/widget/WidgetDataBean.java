/*
 * Snapshot of the values the widgets draw, filled by Gson from the cached JSON. Text getters pass
 * their field through Tools.orDashIfNullOrEmpty. Colour getters fall back to black text
 * ("#000000") or white status ("#FFFFFF") when the stored value is null or contains no '#'.
 * activityCode and weatherIconRes are returned as stored.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import androidx.annotation.Keep;

import com.esri.arcgis.android.idt.EPA.HL.utility.Tools;

import java.io.Serializable;

@Keep
public class WidgetDataBean implements Serializable {
    /**
     * Any field may be null after deserialisation when its key is missing; the getters apply the
     * defaults, not the fields.
     */
    private String aqiValue;
    private String pm25Value;
    private String uviValue;
    private String aqiStatus;
    private String aqiTextColor;
    private String aqiStatusColor;
    private String uviTextColor;
    private String uviStatusColor;
    private String airForecast;
    private String airForecastTextColor;
    private String airForecastStatusColor;
    private String county;
    private String town;
    private String activityCode;
    private String activityText;
    private String temperature;
    /**
     * A drawable resource id held in the JSON, 0 when the key is absent; BaseWidget compares it
     * with R.drawable.weather_99.
     */
    private int weatherIconRes;


    public String getUviValue() {
        return Tools.orDashIfNullOrEmpty(uviValue);
    }

    public void setUviValue(String uviValue) {
        this.uviValue = uviValue;
    }

    /**
     * E.g. "#1A1A1A" is returned as it is, while null or "red" yields "#000000".
     */
    public String getUviTextColor() {
        if (uviTextColor == null) return "#000000";
        if (!uviTextColor.contains("#")) return "#000000";
        return uviTextColor;
    }

    public void setUviTextColor(String uviTextColor) {
        this.uviTextColor = uviTextColor;
    }

    /**
     * Status colours default to white rather than black, e.g. null gives "#FFFFFF".
     */
    public String getUviStatusColor() {
        if (uviStatusColor == null) return "#FFFFFF";
        if (!uviStatusColor.contains("#")) return "#FFFFFF";
        return uviStatusColor;
    }

    public void setUviStatusColor(String uviStatusColor) {
        this.uviStatusColor = uviStatusColor;
    }

    public String getAirForecast() {
        return Tools.orDashIfNullOrEmpty(airForecast);
    }

    public void setAirForecast(String airForecast) {
        this.airForecast = airForecast;
    }

    /**
     * The forecast colour pair follows the same rules: black for text, white for status.
     */
    public String getAirForecastTextColor() {
        if (airForecastTextColor == null) return "#000000";
        if (!airForecastTextColor.contains("#")) return "#000000";
        return airForecastTextColor;
    }

    public void setAirForecastTextColor(String airForecastTextColor) {
        this.airForecastTextColor = airForecastTextColor;
    }

    public String getAirForecastStatusColor() {
        if (airForecastStatusColor == null) return "#FFFFFF";
        if (!airForecastStatusColor.contains("#")) return "#FFFFFF";
        return airForecastStatusColor;
    }

    public void setAirForecastStatusColor(String airForecastStatusColor) {
        this.airForecastStatusColor = airForecastStatusColor;
    }

    public String getAqiStatus() {
        return Tools.orDashIfNullOrEmpty(aqiStatus);
    }

    public void setAqiStatus(String aqiStatus) {
        this.aqiStatus = aqiStatus;
    }

    public String getAqiStatusColor() {
        if (aqiStatusColor == null) return "#FFFFFF";
        if (!aqiStatusColor.contains("#")) return "#FFFFFF";
        return aqiStatusColor;
    }

    public void setAqiStatusColor(String aqiStatusColor) {
        this.aqiStatusColor = aqiStatusColor;
    }

    public String getAqiValue() {
        return Tools.orDashIfNullOrEmpty(aqiValue);
    }

    public void setAqiValue(String aqiValue) {
        this.aqiValue = aqiValue;
    }

    public String getAqiTextColor() {
        if (aqiTextColor == null) return "#000000";
        if (!aqiTextColor.contains("#")) return "#000000";
        return aqiTextColor;
    }

    public void setAqiTextColor(String aqiTextColor) {
        this.aqiTextColor = aqiTextColor;
    }

    public String getPm25Value() {
        return Tools.orDashIfNullOrEmpty(pm25Value);
    }

    public void setPm25Value(String pm25Value) {
        this.pm25Value = pm25Value;
    }

    public String getCounty() {
        return Tools.orDashIfNullOrEmpty(county);
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return Tools.orDashIfNullOrEmpty(town);
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getActivityText() {
        return Tools.orDashIfNullOrEmpty(activityText);
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getTemperature() {
        return Tools.orDashIfNullOrEmpty(temperature);
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWeatherIconRes() {
        return weatherIconRes;
    }

    public void setWeatherIconRes(int weatherIconRes) {
        this.weatherIconRes = weatherIconRes;
    }

    /**
     * Returned raw and possibly null; BaseWidget.getActivityIconResId returns 0 for a null
     * activity.
     */
    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }


}
