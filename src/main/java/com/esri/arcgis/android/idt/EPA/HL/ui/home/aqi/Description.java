/*
 * Produces a text description from a JSON object.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import org.json.JSONObject;

public interface Description{
    String description(JSONObject obj);
}
