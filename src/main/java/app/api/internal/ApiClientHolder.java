/*
 * Runs enqueued calls for the wrapped API client on the manager's handler thread instead of the
 * caller's. execute prepares the call and wraps it in an ApiCallRunner. It bundles the runner with
 * the manager's current request-counter value and the client into an ApiRequestEntry, then posts
 * that entry as message 4. The same call object is returned right away, before it has run.
 */
package app.api.internal;

import android.os.Handler;
import android.os.Looper;

import api.ResultHolder;
import calls.TaskCompleter;

// Sends enqueued calls of the wrapped API to the manager's handler
public final class ApiClientHolder extends ResultHolder
{
    public final com.google.android.gms.common.api.c_2 apiClient;

    public ApiClientHolder(final com.google.android.gms.common.api.c_2 apiClient)
    {
        this.apiClient = apiClient;
    }

    @Override
    public final TaskCompleter execute(final TaskCompleter call)
    {
        call.prepare();

        final com.google.android.gms.common.api.c_2 apiClient = this.apiClient;
        final GoogleApiManager manager = apiClient.j;
        // getClass() throws NullPointerException when the client has no manager, so that case
        // fails before anything is queued.
        manager.getClass();
        final GoogleApiManager manager2 = manager;

        final ApiClientHolder apiClientHolder = this;

        final TaskCompleter queuedCall = call;

        // The counter is read, not incremented, so each entry carries whatever value the manager
        // holds at the moment of sending.
        final ApiRequestEntry apiRequestEntry = new ApiRequestEntry(new ApiCallRunner(
                queuedCall), manager2.requestCounter.get(), apiClientHolder.apiClient);

        final Handler handler = manager2.handler;
        handler.sendMessage(handler.obtainMessage(4, apiRequestEntry));

        return call;
    }

    @Override
    public final Looper getLooper() {
        return this.apiClient.f;
    }
}
