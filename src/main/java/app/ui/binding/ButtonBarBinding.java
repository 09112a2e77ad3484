/*
 * Holds final references to a button bar's primary button, icon button and button row, all set
 * once by the constructor, and returns the enclosing frame layout as the root required by the
 * ViewBinding contract.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
    public final Button primaryButton;
    public final ImageButton iconButton;
    public final LinearLayout buttonRow;
    /**
     * Private, so callers reach the frame only through getRoot.
     */
    private final FrameLayout frameLayout;

    public ButtonBarBinding(
            FrameLayout frameLayout,
            Button primaryButton,
            ImageButton iconButton,
            LinearLayout buttonRow
    ) {
        this.primaryButton = primaryButton;
        this.iconButton = iconButton;
        this.buttonRow = buttonRow;
        this.frameLayout = frameLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return frameLayout;
    }
}
