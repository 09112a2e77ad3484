/*
 * Forwards clicks to the favorites layer dialog, passing the clicked view along: action 0 closes
 * it and every other action value saves.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.view.View;

public final class EditFavLayerClickListener implements View.OnClickListener {
    public final int action;
    public final EditFavLayerDialog dialog;

    public EditFavLayerClickListener(EditFavLayerDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so an unexpected code such as 2 also saves.
        switch (this.action) {
            case 0:
                this.dialog.handleClose(view);
                return;
            default:
                this.dialog.handleSave(view);
                return;
        }
    }
}
