/*
 * Gives typed access to the title and value text views of one inflated info row, so callers can
 * set both texts without searching the view tree again. Instances come only from bind, which
 * receives an already inflated root.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * View binding of layout view_recycle_container_info_row (a titled value of the recycle-container
 * card).
 */
public final class ViewRecycleContainerInfoRowBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final TextView valueText;

    private ViewRecycleContainerInfoRowBinding(ConstraintLayout contentLayout, TextView titleText, TextView valueText) {
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public ConstraintLayout getRoot() {
        return contentLayout;
    }

    /**
     * The root must itself be the ConstraintLayout, or the cast throws ClassCastException. A child
     * id that is absent from the layout makes that field null.
     */
    public static ViewRecycleContainerInfoRowBinding bind(View root) {
        return new ViewRecycleContainerInfoRowBinding((ConstraintLayout) root, root.findViewById(R.id.tv_title),
                root.findViewById(R.id.tv_value));
    }
}
