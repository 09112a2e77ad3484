/*
 * Receives a sign-in response and posts it, as message 1 on the connection manager's handler,
 * inside a mode-1 ResolveAccountTask. The connection is held only through a WeakReference, so this
 * callback never keeps it reachable.
 */
package app.api.internal;

import android.os.Handler;

import java.lang.ref.WeakReference;
import signin.SignInCallbackStub;
import signin.SignInResponse;

public final class WeakSignInCallback extends SignInCallbackStub {
    public final WeakReference ref;

    public WeakSignInCallback(final GoogleConnection googleConnection) {
        this.ref = new WeakReference(googleConnection);
    }

    @Override
    public final void onResultReceived(final SignInResponse signInResponse) {
        final WeakReference ref = this.ref;
        final GoogleConnection googleConnection = (GoogleConnection)ref.get();
        // Once the referent has been cleared, the response is dropped without posting anything.
        if (googleConnection == null) {
            return;
        }
        final ApiClientManager clientManager = googleConnection.clientManager;
        // The same connection fills both GoogleConnection arguments, and run reads it back from
        // the result field.
        final ResolveAccountTask resolveAccountTask = new ResolveAccountTask(googleConnection, googleConnection, signInResponse);
        final Handler handler = clientManager.handler;
        handler.sendMessage(handler.obtainMessage(1, resolveAccountTask));
    }
}
