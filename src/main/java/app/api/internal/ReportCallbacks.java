/*
 * Reports a service-binding result for one API back to a GoogleConnection that is held only
 * weakly, so this callback does not keep the connection alive. Under the connection's lock, and
 * only while the connection is at step 0, a failed result is recorded with the API and the
 * auto-connect flag. When the connection then reports that it is complete, it is finished.
 */
package app.api.internal;

import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

import common.ConnectionResult;
import service.Preconditions;

public final class ReportCallbacks implements BaseGmsClient$ConnectionProgressReportCallbacks {

    public final WeakReference managerRef;
    public final com.google.android.gms.common.api.b_2 clientKey;
    public final boolean allowAutoConnect;

    public ReportCallbacks(final GoogleConnection manager,
                           final com.google.android.gms.common.api.b_2 clientKey,
                           final boolean allowAutoConnect) {
        managerRef = new WeakReference<>(manager);
        this.clientKey = clientKey;
        this.allowAutoConnect = allowAutoConnect;
    }

    @Override
    public final void onReportServiceBinding(final ConnectionResult connectionResult) {
        final GoogleConnection manager = (GoogleConnection) managerRef.get();

        // Returns quietly once the connection has been garbage-collected.
        if (manager == null) {
            return;
        }

        final Lock q = manager.lock;
        // The thread check runs before the lock is taken, so a call from another thread fails
        // without acquiring the lock.
        Preconditions.checkState(
                "onReportServiceBinding must be called on the GoogleApiClient handler thread",
                Looper.myLooper() == manager.owner.apiClient.looper);
        q.lock();

        try {
            // Results that arrive after the connection has left step 0 are ignored, and the
            // finally block still releases the lock.
            if (!manager.isAtStep(0)) {
                return;
            }

            if (!connectionResult.isSuccess()) {
                manager.recordFailure(connectionResult, clientKey, allowAutoConnect);
            }

            // This check also runs after a successful report, so the last successful result can
            // complete the connection.
            if (manager.isConnectionComplete()) {
                manager.onConnectionComplete();
            }
        }
        finally {
            q.unlock();
        }

    }
}
