package app.api.internal;

// Holds the tracker that pending results are registered with
public final class ClientHolder {
    /**
     * Calls link to this holder through holderRef, which leads back to the tracker.
     */
    public final ApiTaskTracker resultCache;

    public ClientHolder(final ApiTaskTracker resultCache) {
        this.resultCache = resultCache;
    }
}
