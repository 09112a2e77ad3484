/*
 * Binds a row made of an ImageView and a TextView under a ConstraintLayout root, either directly
 * through the constructor or by looking up children by resource ID. Each static factory searches
 * the given view for its two IDs and throws, naming the first ID it cannot find; bindExpandHeader
 * fills the same two fields from different IDs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.R;

import androidx.viewbinding.ViewBindings;

public final class MenuItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView menuIcon;
    public final TextView menuName;

    public MenuItemBinding(ConstraintLayout rootView, ImageView menuIcon, TextView menuName) {
        this.rootView = rootView;
        this.menuIcon = menuIcon;
        this.menuName = menuName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MenuItemBinding bindMenuItem(View view) {
        // id always holds the ID currently being searched, so the failure message after the
        // if-chain names whichever view was missing.
        int id = R.id.iv_menu_icon;

        ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);

        if (iconView != null) {
            id = R.id.tv_menu_name;

            TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);

            if (titleView != null) {
                // The passed view is cast to ConstraintLayout, so a root of another type throws
                // ClassCastException rather than the missing-view exception.
                return new MenuItemBinding((ConstraintLayout) view, iconView, titleView);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The expand header layout has the same shape, so it reuses this binding.
    public static MenuItemBinding bindExpandHeader(View view) {
        int id = R.id.iv_expand_arrow;

        ImageView arrowView = (ImageView) ViewBindings.findChildViewById(view, id);

        if (arrowView != null) {
            id = R.id.tv_header_title;

            TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);

            if (titleView != null) {
                return new MenuItemBinding((ConstraintLayout) view, arrowView, titleView);
            }
        }

        // If the arrow lookup failed, id still holds the arrow ID; if only the title was missing,
        // id had already moved on to the title ID.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
