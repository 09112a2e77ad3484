/*
 * Holds final references to a button, a row layout and a ViewPager under a ConstraintLayout root;
 * the constructor sets each once, and getRoot returns the root, which is also a public field.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class PagerPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button pagerButton;
    public final LinearLayout pagerRow;
    public final ViewPager pager;

    /**
     * Views are stored as passed, with no null checks.
     */
    public PagerPanelBinding(
            ConstraintLayout rootView,
            Button pagerButton,
            LinearLayout pagerRow,
            ViewPager pager
    ) {
        this.rootView = rootView;
        this.pagerButton = pagerButton;
        this.pagerRow = pagerRow;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
