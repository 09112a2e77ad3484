/*
 * Builds an AQI view from a JSON object, either current or historical.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import org.json.JSONObject;

public interface AQIFactory {

    AQI determination(JSONObject json);

    AQI history(JSONObject json);
}
