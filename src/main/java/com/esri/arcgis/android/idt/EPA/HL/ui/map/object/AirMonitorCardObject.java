/*
 * Holds one air-quality station's card data, parsed by Gson from the JSON keys named in the
 * annotations. It carries the AQI with its status, level text and colour, six pollutant readings
 * each with a unit and colour code, and the data creation time. Every field is a string set only
 * through the constructor, whose parameters follow field order. Value getters replace the literal
 * text "null" with a dash for display. Unit, colour, status and time getters return the stored
 * text unchanged.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

import com.google.gson.annotations.SerializedName;

public class AirMonitorCardObject {
    /**
     * AQI kept as text; getAqiValue swaps the text "null" for a dash.
     */
    @SerializedName("AQI")
    private String aqiValue;
    @SerializedName("Status")
    private String aqiStatus;
    @SerializedName("AQILevelText")
    private String aqiLevelText;
    @SerializedName("AQIColorCode")
    private String aqiColorCode;
    /**
     * Each pollutant below repeats this value, unit and colour-code triple, with the same getter
     * behaviour.
     */
    @SerializedName("PM25_AVG")
    private String pm25Value;
    @SerializedName("PM25_AVG_Unit")
    private String pm25Unit;
    @SerializedName("PM25AVGColorCode")
    private String pm25ColorCode;
    @SerializedName("PM10_AVG")
    private String pm10Value;
    @SerializedName("PM10_AVG_Unit")
    private String pm10Unit;
    @SerializedName("PM10AVGColorCode")
    private String pm10ColorCode;
    @SerializedName("O3_8hr")
    private String o3Value;
    @SerializedName("O3_8hr_Unit")
    private String o3Unit;
    @SerializedName("O38hrColorCode")
    private String o3ColorCode;
    @SerializedName("CO_8hr")
    private String coValue;
    @SerializedName("CO_8hr_Unit")
    private String coUnit;
    @SerializedName("CO8hrColorCode")
    private String coColorCode;
    @SerializedName("SO2")
    private String so2Value;
    @SerializedName("SO2_Unit")
    private String so2Unit;
    @SerializedName("SO2ColorCode")
    private String so2ColorCode;
    @SerializedName("NO2")
    private String no2Value;
    @SerializedName("NO2_Unit")
    private String no2Unit;
    @SerializedName("NO2ColorCode")
    private String no2ColorCode;
    /**
     * Creation timestamp kept as received and returned unparsed by getUpdateTime.
     */
    @SerializedName("DataCreationDate")
    private String updateTime;

    public AirMonitorCardObject(String aqiValue, String aqiStatus, String aqiLevelText, String aqiColorCode, String pm25Value, String pm25Unit, String pm25ColorCode, String pm10Value, String pm10Unit, String pm10ColorCode, String o3Value, String o3Unit, String o3ColorCode, String coValue, String coUnit, String coColorCode, String so2Value, String so2Unit, String so2ColorCode, String no2Value, String no2Unit, String no2ColorCode, String updateTime) {
        this.aqiValue = aqiValue;
        this.aqiStatus = aqiStatus;
        this.aqiLevelText = aqiLevelText;
        this.aqiColorCode = aqiColorCode;
        this.pm25Value = pm25Value;
        this.pm25Unit = pm25Unit;
        this.pm25ColorCode = pm25ColorCode;
        this.pm10Value = pm10Value;
        this.pm10Unit = pm10Unit;
        this.pm10ColorCode = pm10ColorCode;
        this.o3Value = o3Value;
        this.o3Unit = o3Unit;
        this.o3ColorCode = o3ColorCode;
        this.coValue = coValue;
        this.coUnit = coUnit;
        this.coColorCode = coColorCode;
        this.so2Value = so2Value;
        this.so2Unit = so2Unit;
        this.so2ColorCode = so2ColorCode;
        this.no2Value = no2Value;
        this.no2Unit = no2Unit;
        this.no2ColorCode = no2ColorCode;
        this.updateTime = updateTime;
    }

    public String getAqiColorCode() {
        return this.aqiColorCode;
    }

    public String getAqiLevelText() {
        // An empty level text falls back to the status text, so the card still shows a label. For
        // example, level "" and status "Good" give "Good"; any non-empty level text wins.
        return this.aqiLevelText.length() == 0 ? this.getAqiStatus() : this.aqiLevelText;
    }

    public String getAqiStatus() {
        return this.aqiStatus;
    }

    public String getAqiValue() {
        // Only the exact text "null" becomes "-". A Java null is returned as null, because equals
        // on the literal is false for it. For example, "null" gives "-" and "35" gives "35".
        return "null".equals(this.aqiValue) ? "-" : this.aqiValue;
    }

    public String getCoColorCode() {
        return this.coColorCode;
    }

    public String getCoUnit() {
        return this.coUnit;
    }

    public String getCoValue() {
        // Same dash substitution as the AQI value; the matching unit getter above returns its text
        // untouched.
        return "null".equals(this.coValue) ? "-" : this.coValue;
    }

    public String getNo2ColorCode() {
        return this.no2ColorCode;
    }

    public String getNo2Unit() {
        return this.no2Unit;
    }

    public String getNo2Value() {
        return "null".equals(this.no2Value) ? "-" : this.no2Value;
    }

    public String getO3ColorCode() {
        return this.o3ColorCode;
    }

    public String getO3Unit() {
        return this.o3Unit;
    }

    public String getO3Value() {
        return "null".equals(this.o3Value) ? "-" : this.o3Value;
    }

    public String getPm10ColorCode() {
        return this.pm10ColorCode;
    }

    public String getPm10Unit() {
        return this.pm10Unit;
    }

    public String getPm10Value() {
        return "null".equals(this.pm10Value) ? "-" : this.pm10Value;
    }

    public String getPm25ColorCode() {
        return this.pm25ColorCode;
    }

    public String getPm25Unit() {
        return this.pm25Unit;
    }

    public String getPm25Value() {
        return "null".equals(this.pm25Value) ? "-" : this.pm25Value;
    }

    public String getSo2ColorCode() {
        return this.so2ColorCode;
    }

    public String getSo2Unit() {
        return this.so2Unit;
    }

    public String getSo2Value() {
        return "null".equals(this.so2Value) ? "-" : this.so2Value;
    }

    public String getUpdateTime() {
        // No formatting is applied here; callers get the DataCreationDate text exactly as parsed.
        return this.updateTime;
    }
}
