/*
 * Routes an ApiClientManager's client events back to that manager. m resets the owner and reports
 * the suspension cause to its callbacks, u resets the owner and returns true, and b, c, f and o do
 * nothing. t registers a call with the client's task tracker, looks up the client for the call's
 * key, and then either runs the call or fails it, turning remote errors into failure statuses.
 */
package app.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zabf;

import java.util.Set;

import api.ApiClientKey;
import calls.TaskCompleter;
import common.ConnectionResult;
import service.Preconditions;

public final class ManagerCallbacks implements zabf
{
    public final ApiClientManager owner;

    public ManagerCallbacks(final ApiClientManager apiManager) {
        this.owner = apiManager;
    }

    @Override
    public final void b(final ConnectionResult connectionResult,
                        final com.google.android.gms.common.api.b_2 api,
                        final boolean b) {
    }

    @Override
    public final void c(final Bundle bundle) {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void m(final int i)
    {
        final ApiClientManager owner = this.owner;
        owner.reset();
        owner.callbacks.onSuspended(i);
    }

    @Override
    public final void o() {
    }

    @Override
    public final TaskCompleter t(final TaskCompleter call)
    {
        final ApiClientManager owner = this.owner;

        try {
            ApiTaskTracker resultCache = owner.apiClient.taskTracker;
            Set set = (Set) resultCache.pendingResults;
            // The call is tracked and linked to the tracker's ClientHolder first, so it stays
            // registered even when it fails below.
            set.add(call);
            ClientHolder q = (ClientHolder) resultCache.clientHolder;
            call.holderRef.set(q);

            final ApiClientKey clientKey = call.clientKey;
            Api$Client client = (Api$Client) owner.apiClient.clients.getOrDefault(clientKey, null);

            // A key missing from the client map fails this check, after the call was already added
            // to the tracker.
            Preconditions.checkNotNull(client, "Appropriate Api was not requested.");
            // The call runs when client.m() is true or when no connection failure is recorded for
            // the key. Otherwise it fails with status 17.
            if (client.m() || !owner.connectionFailures.containsKey(clientKey)) {
                try {
                    call.execute(client);
                }
                catch (DeadObjectException ex) {
                    // A dead remote object fails the call with status 8 and is rethrown to the
                    // outer catch. That catch posts a ConnectionFailureTask as message 1, so m(1)
                    // later resets the owner on its handler.
                    call.fail(new Status(8, ex.getLocalizedMessage(), null));
                    throw ex;
                }
                catch (RemoteException ex2) {
                    // Other remote errors only fail the call with status 8; no reset is scheduled.
                    call.fail(new Status(8, ex2.getLocalizedMessage(), null));
                    return call;
                }
                return call;
            }

            call.fail(new Status(17, null));
            return call;

        }
        catch (DeadObjectException ex3) {
            final ConnectionFailureTask failureTask = new ConnectionFailureTask(this, this);
            final Handler t = owner.handler;
            t.sendMessage(t.obtainMessage(1, failureTask));

            return call;
        }
    }

    @Override
    public final boolean u() {
        final ApiClientManager owner = this.owner;
        // getClass() throws NullPointerException when the owner has no apiClient, before the reset
        // is attempted.
        owner.apiClient.getClass();
        owner.reset();

        return true;
    }
}
