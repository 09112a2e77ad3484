/*
 * Looks up activity resources either by key or as the whole collection.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;

public interface Levels {
    ActivityRes activityById(String id);

    ActivityRes[] all();
}
