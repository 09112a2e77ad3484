/*
 * Bundles the layer switcher screen's views: a switch button, a button to add a custom map, a
 * header, two containers and two texts. The constructor takes them already found, and every field
 * is public and final, so callers reach the views directly rather than through getters.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of layout fragment_map_layer_switcher, filled by MapLayerSwitcherFragment.
 */
public final class FragmentMapLayerSwitcherBinding implements ViewBinding {
    public final LinearLayout root;
    public final Button switchLayerButton;
    public final MaterialButton addCustomMapButton;
    public final ConstraintLayout headerLayout;
    public final LinearLayout favLayerContainer;
    public final LinearLayout otherLayerContainer;
    public final TextView currentLayerText;
    public final TextView editFavText;

    /**
     * Arguments are matched only by position. The three LinearLayout arguments, or the two
     * TextView ones, can be swapped without a compile error, which binds the wrong view.
     */
    public FragmentMapLayerSwitcherBinding(LinearLayout root, Button switchLayerButton, MaterialButton addCustomMapButton,
            ConstraintLayout headerLayout, LinearLayout favLayerContainer, LinearLayout otherLayerContainer,
            TextView currentLayerText, TextView editFavText) {
        this.root = root;
        this.switchLayerButton = switchLayerButton;
        this.addCustomMapButton = addCustomMapButton;
        this.headerLayout = headerLayout;
        this.favLayerContainer = favLayerContainer;
        this.otherLayerContainer = otherLayerContainer;
        this.currentLayerText = currentLayerText;
        this.editFavText = editFavText;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
