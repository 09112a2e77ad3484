/*
 * Holds final references to four text views inside a FrameLayout, all set once by the constructor;
 * the frame is private and reached only through getRoot.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextGridBinding implements ViewBinding {
    public final TextView topLeftText;
    public final TextView topRightText;
    public final TextView bottomLeftText;
    public final TextView bottomRightText;
    private final FrameLayout rootView;

    /**
     * All four text parameters are TextView, so a misordered call compiles but fills the wrong
     * corner; arguments are stored without null checks.
     */
    public TextGridBinding(
            FrameLayout frameLayout,
            TextView topLeftText,
            TextView topRightText,
            TextView bottomLeftText,
            TextView bottomRightText
    ) {
        this.rootView = frameLayout;
        this.topLeftText = topLeftText;
        this.topRightText = topRightText;
        this.bottomLeftText = bottomLeftText;
        this.bottomRightText = bottomRightText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
