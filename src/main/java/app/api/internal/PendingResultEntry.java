/*
 * Immutable pair of a task tracker and a listener object of type i_2, with no behavior of its own.
 */
package app.api.internal;

public final class PendingResultEntry {
    public final ApiTaskTracker resultCache;
    public final androidx.appcompat.view.menu.i_2 listener;

    public PendingResultEntry(final ApiTaskTracker resultCache, final androidx.appcompat.view.menu.i_2 listener) {
        super();
        this.resultCache = resultCache;
        this.listener = listener;
    }
}
