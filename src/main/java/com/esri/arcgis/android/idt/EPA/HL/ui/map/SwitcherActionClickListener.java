/*
 * Sends a click on one of the layer switcher's buttons to the fragment handler chosen by the
 * action code, passing the clicked view. Code 0 goes to the switch button handler, code 1 edits
 * favorites, and any other value adds a custom map.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.view.View;

public final class SwitcherActionClickListener implements View.OnClickListener {
    public final int action;
    public final MapLayerSwitcherFragment fragment;

    public SwitcherActionClickListener(MapLayerSwitcherFragment mapLayerSwitcherFragment, int i) {
        this.action = i;
        this.fragment = mapLayerSwitcherFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are tested, so codes such as 2 or -1 all add a custom map.
        switch (this.action) {
            case 0:
                this.fragment.onSwitchButtonClicked(view);
                return;
            case 1:
                this.fragment.onEditFavClicked(view);
                return;
            default:
                this.fragment.onAddCustomMapClicked(view);
                return;
        }
    }
}
