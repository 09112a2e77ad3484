/*
 * Implements Android's dialog click callback around an int fixed at construction; onClick only
 * reads that stored value, and the three private handle methods have empty bodies and are never
 * called.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int which;

    private final void handleNegative(DialogInterface dialogInterface, int paramInt) {
    }

    private final void handleNeutral(DialogInterface dialogInterface, int paramInt) {
    }

    private final void handlePositive(DialogInterface paramDialog, int paramInt) {
    }

    public DialogClickListener(int paramInt) {
        which = paramInt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt1) {
        int value = this.which;
    }

}
