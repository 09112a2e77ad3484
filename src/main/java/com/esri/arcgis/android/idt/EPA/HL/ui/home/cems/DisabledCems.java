/*
 * Stands in for absent CEMS data: hidden, with the alert off.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.cems;

public class DisabledCems implements Cems {

    @Override
    public boolean isAlertOn() {
        return false;
    }

    @Override
    public boolean shouldShow() {
        return false;
    }
}
