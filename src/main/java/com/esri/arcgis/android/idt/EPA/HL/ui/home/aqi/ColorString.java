/*
 * Parses a color string into an int color with Color.parseColor. Any failure, including an empty
 * string, gives a fixed fallback color.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import android.graphics.Color;

class ColorString {

    private final String colorString;

    public ColorString(String colorString) {
        this.colorString = colorString;
    }

    public int intValue() {
        try {
            return Color.parseColor(colorString);
        } catch (Exception ignored) {
            return 0xff00ff00;
        }
    }
}
