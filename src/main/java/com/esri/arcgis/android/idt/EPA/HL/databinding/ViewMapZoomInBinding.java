package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout view_map_zoom_in (the zoom-in hint included in fragment_map_v2).
 */
public final class ViewMapZoomInBinding implements ViewBinding {
    public final LinearLayout root;

    public ViewMapZoomInBinding(LinearLayout root) {
        this.root = root;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
