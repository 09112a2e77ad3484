package com.esri.arcgis.android.idt.EPA.HL.ui.home.utility;

import android.content.Context;

public class InAppScalePixel {
    // reference screen height in dp that values are scaled against
    private final static float DEFAULT_DP = 567f;

    private final float scaledPx;

    public InAppScalePixel(Context context, float targetValueInDp) {
        // Scales by screen height relative to 567 dp. For example, 20 dp on an 850 dp-tall screen
        // gives 850 / 567 × 20 ≈ 30.
        scaledPx = context.getResources().getConfiguration().screenHeightDp / DEFAULT_DP * targetValueInDp;
    }

    public float value() {
        return scaledPx;
    }
}
