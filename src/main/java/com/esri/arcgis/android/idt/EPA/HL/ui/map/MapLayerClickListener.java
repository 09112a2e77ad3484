package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer;

/**
 * Codes: 0 shows other layer info, 1 sets a favourite as default, 2 shows favourite info, 3
 * selects a favourite, 4 adds another layer to favourites.
 */
public final class MapLayerClickListener implements View.OnClickListener {
    public final int action;
    public final MapLayerSwitcherFragment fragment;
    public final MapLayer layer;

    public MapLayerClickListener(MapLayerSwitcherFragment mapLayerSwitcherFragment, MapLayer mapLayer, int i) {
        this.action = i;
        this.fragment = mapLayerSwitcherFragment;
        this.layer = mapLayer;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Any code outside 0 to 4 selects the other layer, so new actions need their own case
        // before the default.
        switch (i) {
            case 0:
                MapLayerSwitcherFragment.showOtherLayerInfo(this.fragment, this.layer, view);
                return;
            case 1:
                MapLayerSwitcherFragment.setFavLayerAsDefault(this.fragment, this.layer, view);
                return;
            case 2:
                MapLayerSwitcherFragment.showFavLayerInfo(this.fragment, this.layer, view);
                return;
            case 3:
                MapLayerSwitcherFragment.selectFavLayer(this.fragment, this.layer, view);
                return;
            case 4:
                MapLayerSwitcherFragment.addOtherLayerToFav(this.fragment, this.layer, view);
                return;
            default:
                MapLayerSwitcherFragment.selectOtherLayer(this.fragment, this.layer, view);
                return;
        }
    }
}
