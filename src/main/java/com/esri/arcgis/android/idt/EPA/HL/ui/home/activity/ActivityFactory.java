/*
 * Turns a JSON array of suggestion codes into activity resources.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.activity;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;

import org.json.JSONArray;

public interface ActivityFactory {

    ActivityRes[] suggestionIconCode(JSONArray suggestionIconCode);
}
