/*
 * Reads one site's values from a JSONObject and turns each into display text, using "--" when a
 * field is missing, unreadable or marked empty. StringValue decides whether the AQI and PM25 texts
 * count as present. When they are absent, the Status text is shown instead, so aqi and pm25 both
 * call status.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.webapi.site;

import org.json.JSONObject;

public class JsonSite implements Site {
    private final JSONObject jsonObject;

    public JsonSite(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override public String aqi() {
        try {
            final StringValue aqi = new StringValue(this.jsonObject.getString("AQI"));
            // An AQI text of null or -- falls back to status(), which is empty when Status is
            // missing.
            return !aqi.isAvailable() ? status() : aqi.value();
        }
        catch(final Exception ex) {
            return "--";
        }
    }

    @Override public String pm25() {
        try {
            final StringValue aqi = new StringValue(this.jsonObject.getString("AQI"));
            final StringValue pm25 = new StringValue(this.jsonObject.getString("PM25"));
            if (!pm25.isAvailable()) {
                // Status replaces PM25 only when AQI is also absent; with AQI 42 and PM25 null the
                // result is "--".
                return !aqi.isAvailable() ? status() : "--";
            }
            else {
                return pm25.value();
            }
        }
        catch(final Exception ex) {
            return "--";
        }
    }

    @Override public String rpi() {
        try {
            final String rpiStr = this.jsonObject.getString("RPI");
            if (rpiStr.equalsIgnoreCase("null")) {
                return "--";
            }
            else {
                return rpiStr;
            }
        }
        catch(final Exception ex) {
            return "--";
        }
    }

    @Override public String status() {
        try {
            return this.jsonObject.getString("Status");
        }
        catch(final Exception ex) {
            return "";
        }
    }

    @Override public String temperature() {
        try {
            // Parses the text as a double and truncates toward zero, so 72.9 gives 72 and -3.7
            // gives -3; non-numeric text reaches the catch.
            return String.valueOf((int)Double.valueOf(this.jsonObject.getString("Temperature")).doubleValue());
        }
        catch(final Exception ex) {
            return "--";
        }
    }

    @Override public String uvi() {
        try {
            final String uviStr = this.jsonObject.getString("UVI");
            if (uviStr.equalsIgnoreCase("null")) {
                return "--";
            }
            else {
                return uviStr;
            }
        }
        catch(final Exception ex) {
            return "--";
        }
    }
}
