/*
 * Gathers the map tab's views, each set once through the constructor. The root is private and
 * reached only through getRoot, while the other ten views are public final fields. The zoom-in
 * hint is itself a nested binding, so its root is reached as viewZoomIn.root.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding of layout fragment_map_v2 (the map tab), filled by MapV2Fragment.onCreateView.
 */
public final class FragmentMapV2Binding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final ChipGroup chipGroupContainer;
    public final FrameLayout flMapLayerSwitcher;
    public final ImageButton imbEditCustomLayer;
    public final ImageButton imbMazuLocation;
    public final ImageButton imbMyLocation;
    public final ImageButton imbScooterInspection;
    public final LinearLayout llMapHint;
    /**
     * A Google Maps MapView shows nothing until the owning screen forwards its lifecycle calls
     * (onCreate, onResume and so on) to it.
     */
    public final MapView mapView;
    public final LinearLayout viewStandardContainer;
    /**
     * A binding, not a view: show or hide the hint through viewZoomIn.getRoot().
     */
    public final ViewMapZoomInBinding viewZoomIn;

    public FragmentMapV2Binding(CoordinatorLayout rootView, ChipGroup chipGroupContainer, FrameLayout flMapLayerSwitcher,
            ImageButton imbEditCustomLayer, ImageButton imbMazuLocation, ImageButton imbMyLocation,
            ImageButton imbScooterInspection, LinearLayout llMapHint, MapView mapView, LinearLayout viewStandardContainer,
            ViewMapZoomInBinding viewZoomIn) {
        this.rootView = rootView;
        this.chipGroupContainer = chipGroupContainer;
        this.flMapLayerSwitcher = flMapLayerSwitcher;
        this.imbEditCustomLayer = imbEditCustomLayer;
        this.imbMazuLocation = imbMazuLocation;
        this.imbMyLocation = imbMyLocation;
        this.imbScooterInspection = imbScooterInspection;
        this.llMapHint = llMapHint;
        this.mapView = mapView;
        this.viewStandardContainer = viewStandardContainer;
        this.viewZoomIn = viewZoomIn;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
