/*
 * Binds one map layer and its layer switcher fragment to a click, and the action code picks the
 * fragment operation that receives the layer. That operation shows info, sets the default, selects
 * the layer or adds it to favorites, for favorite or other layers.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer;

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
        // Codes 0 to 4 are matched explicitly; 5 and any other value select the layer as an other
        // layer.
        switch (i) {
            case 0:
                this.fragment.showOtherLayerInfo(this.layer);
                return;
            case 1:
                this.fragment.setFavLayerAsDefault(this.layer);
                return;
            case 2:
                this.fragment.showFavLayerInfo(this.layer);
                return;
            case 3:
                this.fragment.selectFavLayer(this.layer);
                return;
            case 4:
                this.fragment.addOtherLayerToFav(this.layer);
                return;
            default:
                this.fragment.selectOtherLayer(this.layer);
                return;
        }
    }
}
