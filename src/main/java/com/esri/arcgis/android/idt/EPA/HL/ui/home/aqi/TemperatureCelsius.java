/*
 * Turns the integer Temperature field into text with a degree-Celsius sign, or into an empty
 * string when the field is absent.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import org.json.JSONObject;

class TemperatureCelsius {

    private final String temperature;

    public TemperatureCelsius(JSONObject obj) {
        String temperature = "";

        try {
            temperature = String.valueOf(obj.getInt("Temperature"));
        } catch (Exception ignored) {
        }

        this.temperature = temperature;
    }

    public String value() {
        try {
            // Throws if the stored text is not a number
            Float.valueOf(temperature);
            // Example: Temperature 25 gives "25" followed by the Celsius sign, while an absent
            // field leaves the stored text empty and ends at the return below.
            return temperature + "\u2103";
        } catch (Exception ignored) {
        }

        return "";
    }
}
