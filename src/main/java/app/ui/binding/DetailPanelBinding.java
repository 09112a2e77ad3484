/*
 * Holds final references to a detail panel's views: header and body frames, a hero image, an info
 * row, a RecyclerView list, six text views and a ViewPager gallery, all under a LinearLayout root.
 * The constructor stores each argument once, and getRoot returns that root, which is also a public
 * field.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class DetailPanelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout headerFrame;
    public final FrameLayout bodyFrame;
    public final ImageView heroImage;
    public final LinearLayout infoRow;
    public final RecyclerView itemList;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final TextView priceText;
    public final TextView ratingText;
    public final TextView footerText;
    public final ViewPager galleryPager;

    /**
     * The six TextView parameters and the two FrameLayout parameters are interchangeable to the
     * compiler, so callers must keep this order; swapping two of them would, for example, put the
     * price in the date slot with no error. Nothing is null-checked.
     */
    public DetailPanelBinding(
            LinearLayout rootView,
            FrameLayout headerFrame,
            FrameLayout bodyFrame,
            ImageView heroImage,
            LinearLayout infoRow,
            RecyclerView itemList,
            TextView titleText,
            TextView subtitleText,
            TextView dateText,
            TextView priceText,
            TextView ratingText,
            TextView footerText,
            ViewPager galleryPager
    ) {
        this.rootView = rootView;
        this.headerFrame = headerFrame;
        this.bodyFrame = bodyFrame;
        this.heroImage = heroImage;
        this.infoRow = infoRow;
        this.itemList = itemList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.footerText = footerText;
        this.galleryPager = galleryPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
