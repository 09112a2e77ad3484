/*
 * Connection callbacks for one client of the GoogleApiManager, identified by its key. A
 * service-binding report is not handled on the reporting thread; it is posted to the manager's
 * handler as a CallbackRunnable with code 0. signInFailed looks up the client's ApiConnection in
 * the manager's map, disconnects the client with a message naming its class and the result, and
 * then hands the result to that connection's failure handling.
 */
package app.api.internal;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.internal.zacs;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

import common.ConnectionResult;
import service.Preconditions;

public final class ClientConnectionCallbacks implements BaseGmsClient$ConnectionProgressReportCallbacks, zacs {
    public final GoogleApiManager manager;
    /**
     * The account accessor, pending scopes and authorized flag start as null, null and false; the
     * constructor takes none of them.
     */
    public IAccountAccessor accountAccessor;
    public Set pendingScopes;
    public boolean authorized;
    public final Api$Client client;
    public final ApiKey clientKey;

    public ClientConnectionCallbacks(final GoogleApiManager manager,
                                     final Api$Client client,
                                     final ApiKey clientKey) {
        this.manager = manager;
        accountAccessor = null;
        pendingScopes = null;
        authorized = false;
        this.client = client;
        this.clientKey = clientKey;
    }

    // handled on the manager's handler thread
    @Override
    public final void onReportServiceBinding(final ConnectionResult connectionResult) {
        manager.handler.post(new CallbackRunnable(this, 0, connectionResult));
    }

    public final void signInFailed(final ConnectionResult connectionResult) {
        final ApiConnection apiConnection = (ApiConnection) manager.apiConnections.get(
                clientKey);
        // A key with no entry in the manager's map makes this a no-op.
        if (apiConnection != null) {
            // must run on the manager's handler thread
            Preconditions.checkHandlerThread(apiConnection.manager.handler);
            Api$Client apiClient = apiConnection.client;
            // The client is disconnected first, and only then is the result passed to
            // handleFailure, with null as its second argument.
            apiClient.disconnect(
                    "onSignInFailed for " + apiClient.getClass().getName() + " with " + connectionResult);
            apiConnection.handleFailure(connectionResult, null);
        }
    }
}
