/*
 * Gives typed access to one farm card's views, using the same fields and the same six child ids as
 * the friendly-store card, so code that fills or wires one card can treat the other alike. bind
 * performs every lookup once; afterwards callers use the fields and getRoot.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * View binding of layout view_sheet_green_point_farm (one farm and forest recreation area card of the map).
 */
public final class ViewSheetGreenPointFarmBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton imbClose;
    public final LinearLayout llFeedback;
    public final LinearLayout llNavigation;
    public final TextView tvAddress;
    public final TextView tvGreenPoint;
    public final TextView tvName;

    private ViewSheetGreenPointFarmBinding(LinearLayout rootView, ImageButton imbClose, LinearLayout llFeedback,
            LinearLayout llNavigation, TextView tvAddress, TextView tvGreenPoint, TextView tvName) {
        this.rootView = rootView;
        this.imbClose = imbClose;
        this.llFeedback = llFeedback;
        this.llNavigation = llNavigation;
        this.tvAddress = tvAddress;
        this.tvGreenPoint = tvGreenPoint;
        this.tvName = tvName;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Casts the root to LinearLayout, which throws ClassCastException for any other root type.
     * findViewById returns null for an absent id, and that null is stored without a check.
     */
    public static ViewSheetGreenPointFarmBinding bind(View root) {
        return new ViewSheetGreenPointFarmBinding((LinearLayout) root, root.findViewById(R.id.imb_close),
                root.findViewById(R.id.ll_feedback), root.findViewById(R.id.ll_navigation),
                root.findViewById(R.id.tv_address), root.findViewById(R.id.tv_green_point),
                root.findViewById(R.id.tv_name));
    }
}
