// Stand-in for androidx.viewbinding:viewbinding (interface ViewBinding), which Maven Central does not serve.
package androidx.viewbinding;

import android.view.View;

/** Marks a class that holds the views of one layout. */
public interface ViewBinding {
    /** The layout's outermost view. */
    View getRoot();
}
