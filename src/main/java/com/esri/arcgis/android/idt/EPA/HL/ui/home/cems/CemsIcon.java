/*
 * Picks the bitmap for a Cems by its alert state. Each of the two drawables is decoded from
 * resources on first use and cached for later calls.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.cems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class CemsIcon {

    private final Context context;
    /**
     * Both bitmaps stay null until first requested; after that the same instance is returned each
     * time.
     */
    private Bitmap onBitmap;
    private Bitmap offBItmap;

    public CemsIcon(final Context context) {
        this.context = context;
        onBitmap = null;
        offBItmap = null;
    }

    public Bitmap bitmap(final Cems cems) {
        if (cems.isAlertOn()){
            if (onBitmap == null){
                onBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cems_on);
            }
            return onBitmap;
        } else {
            if (offBItmap == null) {
                offBItmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cems_off);
            }
            return offBItmap;
        }
    }
}
