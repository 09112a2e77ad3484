/*
 * Holds references to eight views of the air photos layout, each supplied through the constructor.
 * Nothing here inflates a layout or finds a view, so the creator must look them up first.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

/**
 * View binding of layout fragment_air_photos (the air photos tab), filled by
 * AirPhotosFragment.onCreateView.
 */
public final class FragmentAirPhotosBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView airPhotoEventBar;
    public final TextView backBT;
    public final ImageView itemSampleImage;
    public final AppCompatImageView imbLayer;
    public final MapView map;
    public final TextView postDoneText;
    public final TextView tvAirPhotoShare;

    /**
     * Stores each argument as given with no null check, so a view that was not found stays null
     * here and fails only when used.
     */
    public FragmentAirPhotosBinding(LinearLayout root, ImageView airPhotoEventBar, TextView backBT,
            ImageView itemSampleImage, AppCompatImageView imbLayer, MapView map, TextView postDoneText,
            TextView tvAirPhotoShare) {
        this.root = root;
        this.airPhotoEventBar = airPhotoEventBar;
        this.backBT = backBT;
        this.itemSampleImage = itemSampleImage;
        this.imbLayer = imbLayer;
        this.map = map;
        this.postDoneText = postDoneText;
        this.tvAirPhotoShare = tvAirPhotoShare;
    }

    /**
     * Returns LinearLayout, narrowing ViewBinding's View type.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
