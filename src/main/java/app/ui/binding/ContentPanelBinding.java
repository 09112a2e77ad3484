/*
 * Holds final references to twenty-four child views of a panel rooted in a LinearLayout: seven of
 * type r_2, nine of type k_2, five IconTextViews, one ImageView and two inner LinearLayouts. The
 * constructor assigns each once, and getRoot hands back the root layout, which is otherwise
 * private.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.firebase.messaging.r_2;
import com.google.gson.internal.k_2;

import widgets.IconTextView;

public final class ContentPanelBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; the constructor receives it under the parameter
     * name rootLayout.
     */
    private final LinearLayout rootView;
    public final ImageView iconView;
    public final LinearLayout container;
    public final r_2 badgeView;
    public final k_2 titleView;
    public final k_2 subtitleView;
    public final k_2 valueView;
    public final r_2 countBadge;
    public final k_2 detailView;
    public final k_2 footerView;
    public final k_2 actionView;
    public final k_2 hintView;
    public final k_2 captionView;
    /**
     * The IconTextView fields are interleaved with the r_2 fields, and this declaration order
     * mirrors the constructor's parameter order.
     */
    public final IconTextView leftPanel;
    public final r_2 progressBadge;
    public final IconTextView centerPanel;
    public final IconTextView rightPanel;
    public final r_2 statusBadge;
    public final IconTextView bottomPanel;
    public final r_2 alertBadge;
    public final k_2 noteView;
    public final r_2 flagBadge;
    public final IconTextView sidePanel;
    public final r_2 tagBadge;
    public final LinearLayout footerLayout;

    /**
     * Twenty-five parameters, many sharing a type (nine k_2, seven r_2, five IconTextView, three
     * LinearLayout), so the compiler accepts any reordering within one type; call sites must keep
     * this exact order or a field ends up pointing at the wrong view. No argument is null-checked.
     */
    public ContentPanelBinding(
            LinearLayout rootLayout,
            ImageView iconView,
            LinearLayout container,
            r_2 badgeView,
            k_2 titleView,
            k_2 subtitleView,
            k_2 valueView,
            r_2 countBadge,
            k_2 detailView,
            k_2 footerView,
            k_2 actionView,
            k_2 hintView,
            k_2 captionView,
            IconTextView leftPanel,
            r_2 progressBadge,
            IconTextView centerPanel,
            IconTextView rightPanel,
            r_2 statusBadge,
            IconTextView bottomPanel,
            r_2 alertBadge,
            k_2 noteView,
            r_2 flagBadge,
            IconTextView sidePanel,
            r_2 tagBadge,
            LinearLayout footerLayout
    ) {
        // The order of these assignments has no effect; only the parameter order decides which
        // view lands in which field.
        this.rootView = rootLayout;
        this.iconView = iconView;
        this.container = container;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.countBadge = countBadge;
        this.detailView = detailView;
        this.footerView = footerView;
        this.actionView = actionView;
        this.hintView = hintView;
        this.captionView = captionView;
        this.leftPanel = leftPanel;
        this.progressBadge = progressBadge;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.statusBadge = statusBadge;
        this.bottomPanel = bottomPanel;
        this.alertBadge = alertBadge;
        this.noteView = noteView;
        this.flagBadge = flagBadge;
        this.sidePanel = sidePanel;
        this.tagBadge = tagBadge;
        this.footerLayout = footerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
