/*
 * Used when an activity id can't be resolved. Both icons return a null Drawable and the
 * description is empty, so callers must handle a null drawable.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import android.graphics.drawable.Drawable;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.icon.Icon;

class UnknownActivity implements ActivityRes {

    public UnknownActivity() {}

    @Override
    public Icon checkedIcon() {
        // Each call returns a new anonymous Icon rather than a shared instance.
        return new Icon() {
            @Override
            public Drawable drawable() {
                return null;
            }
        };
    }

    @Override
    public String description() {
        return "";
    }

    @Override
    public Icon uncheckedIcon() {
        return new Icon() {
            @Override
            public Drawable drawable() {
                return null;
            }
        };
    }
}
