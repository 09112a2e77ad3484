/*
 * Routes clicks from the dialog's views by index: 0 closes the dialog, and any other value, such
 * as 1 or -1, starts the unbind request; both paths call static methods on UnBindOneStopDialog.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop;

import android.view.View;

public final class UnBindClickListener implements View.OnClickListener {
    public final int index;//0：關閉，其他：解除綁定
    public final UnBindOneStopDialog dialog;

    public UnBindClickListener(UnBindOneStopDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index){
            case 0:
                UnBindOneStopDialog.onCloseClicked(dialog,view);
                break;
            default:
                UnBindOneStopDialog.onUnbindClicked(dialog,view);
                break;
        }
    }
}
