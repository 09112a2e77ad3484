/*
 * When a context becomes available, calls k_2.a on the held activity; the context argument itself
 * is ignored.
 */
package androidx.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class d_2 implements OnContextAvailableListener {

    public final k_2 a;

    public d_2(k_2 activity) {
        this.a = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        k_2.a(a);
    }
}
