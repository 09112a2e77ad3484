/*
 * Reads the CEMS flags from a JSON object, treating a missing or unreadable key as false.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.cems;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCems implements Cems {

    private final JSONObject jsonObject;

    public JsonCems(final JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public boolean isAlertOn() {
        // A missing key, or a value that cannot be read as a boolean, falls to the catch and gives
        // false.
        try {
            return jsonObject.getBoolean("isAlert");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean shouldShow() {
        try {
            return jsonObject.getBoolean("isShow");
        } catch (JSONException e) {
            return false;
        }
    }
}
