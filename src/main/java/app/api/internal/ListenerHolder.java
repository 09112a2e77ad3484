/*
 * Holds a location listener together with a key built from the listener and a non-empty string.
 * notifyListener wraps the notifier in a CallbackRunnable and hands it to the handler object
 * created from the given looper.
 */
package app.api.internal;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder$Notifier;

import location.LocationListener;
import service.Preconditions;

public final class ListenerHolder {
    public final androidx.work.impl.utils.taskexecutor.a_2 handler;
    /**
     * Volatile, so writes on one thread are visible to whichever thread runs the notifications.
     */
    public volatile Object listener;
    public volatile ClientKey listenerKey;

    public ListenerHolder(final Looper looper, final LocationListener locationListener, final String s) {
        handler = new androidx.work.impl.utils.taskexecutor.a_2(looper);
        // The listener is checked before it is stored, and the string is checked before the key is
        // built; the handler has already been created by then.
        Preconditions.checkNotNull(locationListener, "Listener must not be null");
        listener = locationListener;
        Preconditions.checkNotEmpty(s);
        listenerKey = new ClientKey(locationListener, s);
    }

    public final void notifyListener(ListenerHolder$Notifier notifier) {
        handler.execute(new CallbackRunnable(this, notifier));
    }
}
