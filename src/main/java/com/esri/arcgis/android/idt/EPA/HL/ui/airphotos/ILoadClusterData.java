/*
 * Declares one callback, with no arguments and no result, for loading cluster data.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

public interface ILoadClusterData {
    void LoadClusterData();
}
