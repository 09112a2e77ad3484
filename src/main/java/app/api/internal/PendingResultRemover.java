/*
 * Status listener bound to one pending result. When it completes, whatever the status, it removes
 * that result from its tracker's pendingResults so the tracker no longer holds it.
 */
package app.api.internal;

import com.google.android.gms.common.api.PendingResult$StatusListener;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;

// Removes a finished pending result from its tracker
public final class PendingResultRemover implements PendingResult$StatusListener
{
    public final ApiTaskTracker resultCache;
    public final BasePendingResult pendingResult;

    public PendingResultRemover(final ApiTaskTracker resultCache, final BasePendingResult pendingResult) {
        this.resultCache = resultCache;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onComplete(final Status status) {
        // pendingResults is cast to Map here, while ManagerCallbacks casts the same field to Set
        // and adds to it. The object stored there must satisfy both casts.
        final Map map = (Map) this.resultCache.pendingResults;
        map.remove(this.pendingResult);
    }
}
