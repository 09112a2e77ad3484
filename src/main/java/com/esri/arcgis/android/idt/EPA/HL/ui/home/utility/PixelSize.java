package com.esri.arcgis.android.idt.EPA.HL.ui.home.utility;

import android.content.Context;

/**
 * A length given in dp, held as whole pixels of the context's display.
 */
public class PixelSize {
    public final int pixels;

    public PixelSize(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 gives 42 px.
        pixels = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
