/*
 * Handles connection callbacks on behalf of a GoogleConnection. onConnected requires a scope
 * holder and a sign-in client, and passes a WeakSignInCallback for the connection to that client's
 * f method. A connection failure either resets the clients and reconnects, or goes to
 * handleFailure, always under the connection's lock. Suspension is ignored.
 */
package app.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.signin.zae;
import common.ConnectionResult;
import commoninternal.Preconditions;

import java.util.concurrent.locks.Lock;

public final class ConnectionListener implements GoogleApiClient$ConnectionCallbacks, GoogleApiClient$OnConnectionFailedListener {
    public final GoogleConnection connection;

    public ConnectionListener(GoogleConnection googleConnection) {
        this.connection = googleConnection;
    }

    @Override
    public final void onConnected(final Bundle bundle) {
        final GoogleConnection connection = this.connection;
        // checkNotNull throws when the scope holder or sign-in client is missing, so both must be
        // set before this callback fires.
        Preconditions.checkNotNull(connection.scopeHolder);
        final zae zae = connection.signInClient;
        Preconditions.checkNotNull(zae);
        // The callback refers to the connection only weakly, so an outstanding sign-in result does
        // not keep the connection reachable.
        zae.f(new WeakSignInCallback(connection));
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        final GoogleConnection connection = this.connection;
        final Lock lock = connection.lock;
        // The lock covers both the decision and the reset or failure handling, and finally
        // releases it even if they throw.
        lock.lock();
        try {
            boolean b;
            // Retry only when auto-connect is on and the result has no resolution. autoConnect
            // true with no resolution resets and reconnects, while a resolvable result or
            // autoConnect false goes to handleFailure.
            if (connection.autoConnect && !connectionResult.hasResolution()) {
                b = true;
            }
            else {
                b = false;
            }
            if (b) {
                connection.resetClients();
                connection.connect();
            }
            else {
                connection.handleFailure(connectionResult);
            }
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(final int n) {
    }
}
