/*
 * Reports whether the CEMS indicator is shown and whether its alert is on.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.cems;

public interface Cems {
    boolean shouldShow();
    boolean isAlertOn();
}
