package app.ui.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.databinding.ViewRecycleContainerCheckRowBinding;
import com.esri.arcgis.android.idt.EPA.HL.databinding.ViewRecycleContainerInfoRowBinding;

/**
 * Final references to the views of a recycle-container card: the close button, four titled
 * values, two check rows, three action rows and two texts. Each is set once in the constructor.
 */
public final class ToolbarBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final ImageButton closeButton;
    public final ViewRecycleContainerInfoRowBinding conditionBinding;
    public final ViewRecycleContainerInfoRowBinding contactInfoBinding;
    public final ViewRecycleContainerCheckRowBinding deliverTypesBinding;
    public final ViewRecycleContainerInfoRowBinding priceRangeBinding;
    public final ViewRecycleContainerInfoRowBinding serviceHourBinding;
    public final ViewRecycleContainerCheckRowBinding sourceBinding;
    public final LinearLayout feedbackLayout;
    public final LinearLayout navigationLayout;
    public final LinearLayout phoneLayout;
    public final TextView shopNameText;
    public final TextView siteAddressText;

    /**
     * Four info-row and three LinearLayout arguments share types, so reordering them compiles yet
     * binds the wrong slot. Call sites must follow this order, and nothing is null-checked.
     */
    public ToolbarBinding(
            LinearLayout rootLayout,
            ImageButton closeButton,
            ViewRecycleContainerInfoRowBinding conditionBinding,
            ViewRecycleContainerInfoRowBinding contactInfoBinding,
            ViewRecycleContainerCheckRowBinding deliverTypesBinding,
            ViewRecycleContainerInfoRowBinding priceRangeBinding,
            ViewRecycleContainerInfoRowBinding serviceHourBinding,
            ViewRecycleContainerCheckRowBinding sourceBinding,
            LinearLayout feedbackLayout,
            LinearLayout navigationLayout,
            LinearLayout phoneLayout,
            TextView shopNameText,
            TextView siteAddressText
    ) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.conditionBinding = conditionBinding;
        this.contactInfoBinding = contactInfoBinding;
        this.deliverTypesBinding = deliverTypesBinding;
        this.priceRangeBinding = priceRangeBinding;
        this.serviceHourBinding = serviceHourBinding;
        this.sourceBinding = sourceBinding;
        this.feedbackLayout = feedbackLayout;
        this.navigationLayout = navigationLayout;
        this.phoneLayout = phoneLayout;
        this.shopNameText = shopNameText;
        this.siteAddressText = siteAddressText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
