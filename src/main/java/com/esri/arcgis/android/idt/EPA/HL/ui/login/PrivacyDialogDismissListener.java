/*
 * Button listener for the privacy dialog that forwards the click to LoginActivity.dismissDialog,
 * which closes the dialog.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import android.content.DialogInterface;

public final class PrivacyDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        LoginActivity.dismissDialog(dialog, id);
    }
}
