/*
 * Supplies saved state on demand. Kind 0 returns the Bundle from k_2.b for the owner, and any
 * other kind returns c0_2.a for it.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.c0_2;
import androidx.savedstate.SavedStateRegistry$SavedStateProvider;

public final class c_2 implements SavedStateRegistry$SavedStateProvider {

    public final int a;
    public final Object b;

    /**
     * The owner must be a k_2 when kind is 0 and a c0_2 otherwise, or saveState() throws
     * ClassCastException.
     */
    public c_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0: {
                return k_2.b((k_2) this.b);
            }
            default: {
                return c0_2.a((c0_2) this.b);
            }
        }
    }
}
