/*
 * A Function0 whose invoke() calls reportFullyDrawn() on the held activity and returns null.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class b_2 implements Function0 {

    public final ComponentActivity i;

    public b_2(ComponentActivity activity) {
        this.i = activity;
    }

    @Override
    public final Object invoke() {
        i.reportFullyDrawn();
        return null;
    }
}
