/*
 * Wraps an already inflated check-row view. bind finds a title and two check boxes inside it by
 * id, and the private constructor leaves bind as the only entry point.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * View binding of layout view_recycle_container_check_row (a titled pair of check boxes of the
 * recycle-container card).
 */
public final class ViewRecycleContainerCheckRowBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final CheckBox firstCheck;
    public final CheckBox secondCheck;
    public final TextView titleText;

    private ViewRecycleContainerCheckRowBinding(ConstraintLayout rootLayout, CheckBox firstCheck, CheckBox secondCheck,
            TextView titleText) {
        this.rootLayout = rootLayout;
        this.firstCheck = firstCheck;
        this.secondCheck = secondCheck;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root must itself be a ConstraintLayout, or the cast throws ClassCastException. An id
     * absent under root leaves its field null, since findViewById returns null.
     */
    public static ViewRecycleContainerCheckRowBinding bind(View root) {
        return new ViewRecycleContainerCheckRowBinding((ConstraintLayout) root, root.findViewById(R.id.cb_first),
                root.findViewById(R.id.cb_second), root.findViewById(R.id.tv_title));
    }
}
