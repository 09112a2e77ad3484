/*
 * Picks a localized text field out of a level's JSON entry, reading "Text_en" when built for
 * English and "Text" otherwise.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.Description;

import org.json.JSONObject;

public class DescriptionImpl implements Description {

    private final boolean isEn;

    public DescriptionImpl(boolean isEn) {
        this.isEn = isEn;
    }

    @Override
    public String description(JSONObject jsonObject) {
        try {
            // A missing key throws here and is caught, so the caller gets an empty string instead
            // of an exception.
            return jsonObject.getString(isEn ? "Text_en" : "Text");
        } catch (Exception e) {
            return "";
        }
    }

}
