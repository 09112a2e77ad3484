/*
 * Forwards a click to SimpleMessageDialog's static bridge methods: action id 0 takes the negative
 * path and any other id the positive one.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.view.View;

public final class SimpleMessageDialogClickListener implements View.OnClickListener{

    public final int actionId;
    public final SimpleMessageDialog dialog;

    public SimpleMessageDialogClickListener(SimpleMessageDialog simpleMessageDialog, int id) {
        actionId = id;
        dialog = simpleMessageDialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 1 and 5 both reach onPositiveButtonClick, because only 0 is matched explicitly.
        switch (actionId) {
            case 0: {
                SimpleMessageDialog.onNegativeButtonClick(dialog, view);
                break;
            }
            default: {
                SimpleMessageDialog.onPositiveButtonClick(dialog, view);
                break;
            }
        }
    }
}
