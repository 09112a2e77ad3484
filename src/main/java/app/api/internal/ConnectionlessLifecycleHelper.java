/*
 * Lifecycle callback that registers itself on a fragment and ties a set of pending calls to the
 * GoogleApiManager. On start or resume it registers with the manager only if calls are pending. On
 * stop it clears the manager's helper and pending keys under the shared lock, but only while it is
 * still the current helper. Failures are forwarded to the manager, and release posts message 3 to
 * the manager's handler.
 */
package app.api.internal;

import com.google.android.gms.common.api.internal.LifecycleFragment;

import collection.ArraySet;
import common.ApiAvailability;
import common.ConnectionResult;

public final class ConnectionlessLifecycleHelper extends LifecycleCallbackBase {
    public final ArraySet pendingCalls;
    public final GoogleApiManager manager;

    public ConnectionlessLifecycleHelper(final LifecycleFragment lifecycleFragment, final GoogleApiManager manager) {
        super(lifecycleFragment);
        pendingCalls = new ArraySet(0);
        final Object availability = ApiAvailability.instance;
        this.manager = manager;
        lifecycleFragment.addCallback("ConnectionlessLifecycleHelper", this);
    }

    @Override
    public final void onStart() {
        if (!pendingCalls.isEmpty()) {
            manager.addLifecycleHelper(this);
        }
    }

    @Override
    public final void onResume() {
        // Resume marks the helper started before registering; onStart leaves that flag unchanged.
        super.started = true;
        if (!pendingCalls.isEmpty()) {
            manager.addLifecycleHelper(this);
        }
    }

    @Override
    public final void onStop() {
        super.started = false;
        final GoogleApiManager manager = this.manager;
        manager.getClass();
        // The lock is held so the identity check and the clearing cannot interleave with another
        // thread changing the manager's helper.
        synchronized (GoogleApiManager.LOCK) {
            final ConnectionlessLifecycleHelper helper = manager.lifecycleHelper;
            // The identity check stops this helper from clearing a different helper that has since
            // been installed.
            if (helper == this) {
                manager.lifecycleHelper = null;
                manager.pendingKeys.clear();
            }
        }
    }

    @Override
    public final void onFailure(final ConnectionResult connectionResult, final int n) {
        manager.reportFailure(connectionResult, n);
    }

    @Override
    public final void onRelease() {
        final GoogleApiManager manager = this.manager;
        manager.handler.sendMessage(manager.handler.obtainMessage(3));
    }
}
