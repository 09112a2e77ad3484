/*
 * Maps each string in a JSON array to an ActivityRes, keeping the array order. Each lookup goes
 * through the levels that the held GetLevels returns, and levels() is called again for every
 * element.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.activity;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.GetLevels;

import org.json.JSONArray;

public class ActivityFactoryImpl implements ActivityFactory {

    private final GetLevels getLevels;

    public ActivityFactoryImpl(GetLevels getLevels) {
        this.getLevels = getLevels;
    }

    @Override
    public ActivityRes[] suggestionIconCode(JSONArray suggestionIconCode) {
        try {
            int length = suggestionIconCode.length();
            ActivityRes[] activityRes = new ActivityRes[length];

            for (int i = 0; i < length; i++) {
                String str = suggestionIconCode.getString(i);
                activityRes[i] = getLevels.levels().activityById(str);
            }
            return activityRes;
        } catch (Exception e) {
            return new ActivityRes[0];
        }
    }
}
