/*
 * Declares how callers get the main web host address as a string.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.webapi;

public interface ApiConfig {
    String hostMain();
}
