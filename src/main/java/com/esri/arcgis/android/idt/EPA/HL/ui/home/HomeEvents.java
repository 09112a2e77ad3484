/*
 * Callback interface through which HomeView passes the gauge's launchCEMS request to its host.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

public interface HomeEvents {
    void launchCEMS();
}
