package app.ui.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.firebase.messaging.r_2;

import metrics.MetricView;

/**
 * Final references to a toolbar's back button, three rows, four MetricView slots, two r_2 fields
 * and two texts. Each is set once in the constructor.
 */
public final class ToolbarBinding implements ViewBinding {
    public final ImageButton backButton;
    public final MetricView leftMetric;
    public final MetricView centerMetric;
    public final r_2 menuBadge;
    public final MetricView rightMetric;
    public final MetricView extraMetric;
    public final r_2 notifyBadge;
    public final LinearLayout leftRow;
    public final LinearLayout centerRow;
    public final LinearLayout rightRow;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Four MetricView and three LinearLayout arguments share types, so reordering them compiles
     * yet binds the wrong slot. Call sites must follow this order, and nothing is null-checked.
     */
    public ToolbarBinding(
            LinearLayout rootLayout,
            ImageButton backButton,
            MetricView leftMetric,
            MetricView centerMetric,
            r_2 menuBadge,
            MetricView rightMetric,
            MetricView extraMetric,
            r_2 notifyBadge,
            LinearLayout leftRow,
            LinearLayout centerRow,
            LinearLayout rightRow,
            TextView titleText,
            TextView subtitleText
    ) {
        this.backButton = backButton;
        this.leftMetric = leftMetric;
        this.centerMetric = centerMetric;
        this.menuBadge = menuBadge;
        this.rightMetric = rightMetric;
        this.extraMetric = extraMetric;
        this.notifyBadge = notifyBadge;
        this.leftRow = leftRow;
        this.centerRow = centerRow;
        this.rightRow = rightRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
