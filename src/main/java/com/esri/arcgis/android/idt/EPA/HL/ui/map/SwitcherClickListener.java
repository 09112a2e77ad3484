/*
 * Passes every click to MapLayerSwitcherFragment's static onEmptyClick; it holds no state and no
 * fragment reference.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.view.View;

public final class SwitcherClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MapLayerSwitcherFragment.onEmptyClick(view);
    }
}
