/*
 * Adapts one fragment to two callback interfaces by casting it on each call. Green point clicks go
 * to a MapV2Fragment, and new favorite layer names go to a MapLayerSwitcherFragment to save their
 * order.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import androidx.fragment.app.Fragment;

import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.GreenPointFarmInfoAdapter;

import java.util.List;

public final class MapFragmentListener implements EditFavLayerDialog.Listener, GreenPointFarmInfoAdapter.ClickListener {
    /**
     * Its runtime type decides which callback works; the other callback throws ClassCastException.
     */
    public final Fragment fragment;

    public MapFragmentListener(Fragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onGreenPointClicked() {
        ((MapV2Fragment) this.fragment).openGreenPointFarmPage();
    }

    @Override
    public void onNewFavLayerNames(List list) {
        ((MapLayerSwitcherFragment) this.fragment).saveFavLayerOrder(list);
    }
}
