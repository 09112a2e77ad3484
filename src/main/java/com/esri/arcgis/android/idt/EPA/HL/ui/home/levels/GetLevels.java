/*
 * Contract for loading the set of activity levels; any failure to load or parse is thrown to the
 * caller.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

public interface GetLevels {
    Levels levels() throws Exception;
}
