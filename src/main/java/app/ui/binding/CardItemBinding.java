/*
 * Keeps final references to a card's image and three text views; the card view passed in is both a
 * public field and the root that getRoot returns.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding implements ViewBinding {
    public final MaterialCardView rootCard;
    public final ImageView cardImage;
    public final TextView cardTitle;
    public final TextView cardSubtitle;
    public final TextView cardDetail;

    /**
     * Arguments are stored as given with no null checks; the three TextView parameters share a
     * type, so swapping them still compiles but binds the wrong view.
     */
    public CardItemBinding(
            MaterialCardView rootCard,
            ImageView cardImage,
            TextView cardTitle,
            TextView cardSubtitle,
            TextView cardDetail
    ) {
        this.rootCard = rootCard;
        this.cardImage = cardImage;
        this.cardTitle = cardTitle;
        this.cardSubtitle = cardSubtitle;
        this.cardDetail = cardDetail;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootCard;
    }
}
