/*
 * Exposes one activity's JSON entry as two icons and a description. The selected icon comes from
 * "SelectURL", the unselected one from "UnselectURL", and the text from the injected Description.
 * Each accessor catches any exception and falls back to an empty URL or an empty string, so a
 * malformed entry never makes these calls fail.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import android.content.Context;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.Description;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.icon.Icon;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.icon.UrlIcon;

import org.json.JSONObject;

class JsonActivityRes implements ActivityRes {

    private final Context context;
    private final JSONObject jsonObject;
    private final Description description;


    public JsonActivityRes(Context context, JSONObject jsonObject, Description description) {
        this.context = context;
        this.jsonObject = jsonObject;
        this.description = description;
    }

    @Override
    public Icon checkedIcon() {
        try {
            // A missing "SelectURL" key gives a UrlIcon with an empty URL rather than null.
            return new UrlIcon(context, jsonObject.getString("SelectURL"));
        } catch (Exception e) {
            return new UrlIcon(context, "");
        }
    }

    @Override
    public String description() {
        try {
            // This catch also covers Description implementations that throw, which DescriptionImpl
            // does not.
            return description.description(jsonObject);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Icon uncheckedIcon() {
        try {
            return new UrlIcon(context, jsonObject.getString("UnselectURL"));
        } catch (Exception e) {
            return new UrlIcon(context, "");
        }
    }

}
