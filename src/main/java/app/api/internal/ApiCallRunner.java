/*
 * Runs an API call backed by a TaskCompleter and sends each error path into that completer as a
 * failed Status. runCall hands the connection's client to the completer's execute method. Remote
 * errors fail the completer with status code 8, and runtime exceptions go through reportException,
 * which uses status code 10. trackResult records the completer in the tracker's entries map
 * together with its flag, then passes a PendingResultRemover for that tracker and completer to the
 * completer's P method.
 */
package app.api.internal;

import android.app.PendingIntent;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import apimethod.TaskCompleter;

import java.util.Map;

public final class ApiCallRunner extends ApiCallBase
{
    public final TaskCompleter completer;

    public ApiCallRunner(TaskCompleter completer) {
        super(1);
        this.completer = completer;
    }

    @Override
    public final void reportFailure(final Status status) {
        try {
            this.completer.setFailure(status);
        }
        catch (IllegalStateException ex) {
            Log.w("ApiCallRunner", "Exception reporting failure", (Throwable)ex);
        }
    }

    @Override
    public final void reportException(final Exception ex) {
        // The message is the simple class name and the localized message joined by ": ". For
        // example, an IllegalArgumentException with message "bad id" gives
        // "IllegalArgumentException: bad id". A null message is appended as the text "null".
        final String simpleName = ex.getClass().getSimpleName();
        final String localizedMessage = ex.getLocalizedMessage();
        final StringBuilder sb = new StringBuilder();
        sb.append(simpleName);
        sb.append(": ");
        sb.append(localizedMessage);
        final Status status = new Status(10, sb.toString());
        try {
            this.completer.setFailure(status);
        }
        catch (IllegalStateException ex2) {
            Log.w("ApiCallRunner", "Exception reporting failure", (Throwable)ex2);
        }
    }

    @Override
    public final void runCall(final ApiConnection apiConnection) throws DeadObjectException {
        try {
            final TaskCompleter completer = this.completer;
            final Api$Client client = apiConnection.client;
            // getClass() makes a null completer fail here with a NullPointerException, which the
            // outer catch routes to reportException.
            completer.getClass();
            try {
                completer.execute(client);
            }
            catch (DeadObjectException ex) {
                // A dead binder fails the completer and is then rethrown, so the exception still
                // reaches the caller of runCall. Other RemoteExceptions stop after failing the
                // completer.
                completer.setFailure(new Status(8, ex.getLocalizedMessage(), (PendingIntent)null));
                throw ex;
            }
            catch (RemoteException ex2) {
                completer.setFailure(new Status(8, ex2.getLocalizedMessage(), (PendingIntent)null));
            }
        }
        catch (RuntimeException ex3) {
            // This also catches runtime exceptions thrown by setFailure inside the handlers above.
            this.reportException(ex3);
        }
    }

    @Override
    public final void trackResult(final ApiTaskTracker apiTaskTracker, final boolean b) {
        // entries is used as a Map keyed by the completer, so the tracker must be one whose
        // entries is a map, such as one built with kind 2. The Boolean stored here is the flag
        // failAll checks.
        final Map map = (Map) apiTaskTracker.entries;
        final Boolean n = b;
        final TaskCompleter completer = this.completer;
        map.put((BasePendingResult) completer, n);
        completer.P(new PendingResultRemover(apiTaskTracker, completer));
    }
}
