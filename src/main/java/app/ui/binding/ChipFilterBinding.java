/*
 * Holds final references to a filter bar's label, select-all check box, chip group and its
 * horizontal scroll container, with the ConstraintLayout root exposed both as a public field and
 * through getRoot.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

public final class ChipFilterBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox selectAllCheck;
    public final ChipGroup chipGroup;
    public final HorizontalScrollView chipScroll;
    public final TextView filterLabel;

    /**
     * No lookup or null check happens here, so whatever views the caller passes, including null,
     * are exactly what the fields return.
     */
    public ChipFilterBinding(
            ConstraintLayout rootView,
            CheckBox selectAllCheck,
            ChipGroup chipGroup,
            HorizontalScrollView chipScroll,
            TextView filterLabel
    ) {
        this.rootView = rootView;
        this.selectAllCheck = selectAllCheck;
        this.chipGroup = chipGroup;
        this.chipScroll = chipScroll;
        this.filterLabel = filterLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
