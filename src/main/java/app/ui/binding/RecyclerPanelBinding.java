/*
 * Holds final references to a list panel's confirm and close buttons, a RecyclerView and a text
 * view under a ConstraintLayout root, each set once by the constructor, with the root returned by
 * getRoot.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button confirmButton;
    public final ImageButton closeButton;
    public final RecyclerView listView;
    public final TextView emptyText;

    /**
     * Arguments are stored without null checks; the parameter types are distinct enough that
     * swapping any two arguments fails to compile.
     */
    public RecyclerPanelBinding(
            ConstraintLayout rootView,
            Button confirmButton,
            ImageButton closeButton,
            RecyclerView listView,
            TextView emptyText
    ) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.listView = listView;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
