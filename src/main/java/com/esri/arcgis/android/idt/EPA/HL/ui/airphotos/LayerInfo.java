/*
 * Reads a layer's Name and Code strings from a JSON object. A field stays null when its key is
 * absent. Values that are present are read with getString, which may throw JSONException.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import org.json.JSONException;
import org.json.JSONObject;

public class LayerInfo {

    private String name;
    private String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public LayerInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("Name"))
            name = jsonObject.getString("Name");
        if (jsonObject.has("Code"))
            code = jsonObject.getString("Code");
    }
}
