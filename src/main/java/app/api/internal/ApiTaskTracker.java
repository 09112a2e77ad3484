/*
 * Keeps weak, synchronized registries of outstanding pending results and task sources, and fails
 * or cancels them in bulk. Its fields are plain Objects whose layout depends on the constructor,
 * and each method casts them to the layout it expects. With kind 2, entries and callbacks are
 * weak-keyed maps to Boolean flags, and failAll reads those flags. Any other kind makes entries a
 * weak-keyed set for cancelPending. The two-argument constructor stores a parent tracker and one
 * task source, so that onComplete can remove that source from the parent's callbacks map. The k_2
 * and ListenerHolder constructor stores the pair that TaskApiCall reads back.
 */
package app.api.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import api.StatusResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ApiTaskTracker implements OnCompleteListener {
    public static final Status CONNECTION_LOST;
    public final Object callbacks;
    public final Object entries;

    static {
        CONNECTION_LOST = new Status(8, "The connection to Google Play services was lost");
    }

    public ApiTaskTracker(final com.google.android.gms.cloudmessaging.k_2 callbacks, final ListenerHolder entries, int n) {
        this.callbacks = callbacks;
        this.entries = entries;
    }

    public ApiTaskTracker(final ApiTaskTracker callbacks, final com.google.android.gms.tasks.d_2 entries) {
        this.callbacks = callbacks;
        this.entries = entries;
    }

    public ApiTaskTracker(int kind) {
        switch (kind) {
            case 2:
                // Weak keys let a result or task source that is no longer referenced elsewhere
                // drop out without explicit removal. The synchronized wrapper guards single
                // operations, but copying or iterating still needs the map's own lock.
                this.entries = Collections.synchronizedMap(new WeakHashMap<>());
                this.callbacks = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            default:
                // newSetFromMap over a WeakHashMap gives a set with the same weak-key behaviour.
                this.entries = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
                this.callbacks = new TrackerListener(this);
                return;
        }
    }

    public final void cancelPending() {
        // Iterating an array snapshot lets entries be removed from the set inside the loop without
        // a ConcurrentModificationException.
        for (final BasePendingResult basePendingResult : (BasePendingResult[])((Set)this.entries).toArray(new BasePendingResult[0])) {
            // Clears the result's i first. Then, holding the result's c lock, it calls Q unless e
            // holds a value and o is set, and reads T. The result leaves the set only when T
            // returned true.
            basePendingResult.i.set(null);
            boolean b;
            synchronized (basePendingResult.c) {
                if (basePendingResult.e.get() == null || !basePendingResult.o) {
                    basePendingResult.Q();
                }
                b = basePendingResult.T();
            }
            if (b) {
                ((Set)this.entries).remove(basePendingResult);
            }
        }
    }

    public final void failAll(final boolean b, final Status status) {
        final HashMap hashMap;
        // Each map is copied under its own lock, so the loops below call into results and sources
        // without holding either lock.
        synchronized ((Map) this.entries) {
            hashMap = new HashMap((Map) this.entries);
        }
        final HashMap hashMap2;
        synchronized ((Map) this.callbacks) {
            hashMap2 = new HashMap((Map) this.callbacks);
        }
        for (final Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            // With b true, every tracked result is failed. With b false, only results flagged true
            // are failed: entries {r1: true, r2: false} fail just r1.
            if (b || (Boolean) entry.getValue()) {
                ((BasePendingResult) entry.getKey()).S(status);
            }
        }
        // Task sources follow the same flag rule and are passed a StatusResult wrapping the same
        // status.
        for (final Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (b || (Boolean) entry.getValue()) {
                ((com.google.android.gms.tasks.d_2) entry.getKey()).c(new StatusResult(status));
            }
        }
    }

    /**
     * In this layout, callbacks holds the parent tracker and entries holds one task source.
     * Completion therefore undoes the put made by RemoteTaskApiCall.trackResult.
     */
    @Override
    public final void onComplete(final com.google.android.gms.tasks.c_2 task) {
        ((Map)((ApiTaskTracker)this.callbacks).callbacks).remove(this.entries);
    }
}
