/*
 * An activity suggestion with its text and its checked and unchecked icons.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.icon.Icon;

public interface ActivityRes {

    Icon checkedIcon();

    String description();

    Icon uncheckedIcon();
}
