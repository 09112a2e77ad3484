/*
 * Holds four custom theme attribute ids; each one's index is its position here, 0 to 3.
 */
package com.esri.arcgis.android.idt.EPA.HL;

public abstract class ThemeAttributes {

    public static final int[] attrIds = new int[]{
            R.attr.customActionBarStyle,
            R.attr.customMenuItemTheme,
            R.attr.drawerMenuIcons,
            R.attr.netConfig
    };
}
