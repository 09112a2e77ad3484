package com.esri.arcgis.android.idt.EPA.HL.stub;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its tab specs run their own code, as on a device: Robolectric's built-in
 * shadows keep the tabs in a list and add no tab views, so the main screen's tab bar would stay
 * empty. Enabled for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabHostAsOnDevice extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
