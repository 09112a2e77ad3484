package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.os.Bundle;

/**
 * Builds the one-entry bundles the app hands to analytics events and Graph requests.
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    /** A new Bundle holding value under key. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
