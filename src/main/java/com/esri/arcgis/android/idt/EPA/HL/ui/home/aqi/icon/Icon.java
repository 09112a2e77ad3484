/*
 * Declares a source of a Drawable, which UrlIcon supplies from a URL.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.icon;

import android.graphics.drawable.Drawable;

public interface Icon {
    Drawable drawable();
}
