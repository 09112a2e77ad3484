/*
 * Holds final references to a page image and a ViewPager under a ConstraintLayout root, all set
 * once by the constructor; getRoot returns the same root that the public field exposes.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class ImagePagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView pageImage;
    public final ViewPager imagePager;

    public ImagePagerBinding(ConstraintLayout rootView, ImageView pageImage, ViewPager imagePager) {
        this.rootView = rootView;
        this.pageImage = pageImage;
        this.imagePager = imagePager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
