/*
 * Runs an API call whose outcome goes to a task source. runCall takes the RemoteCall held inside
 * the method object and calls its accept with the connection's client and the task source.
 * trackResult records the source in the tracker's callbacks map with its flag, then hands a child
 * ApiTaskTracker to taskSource.a.m; that tracker's onComplete removes the source again. The
 * feature queries read the method's b flag and d array.
 */
package app.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import api.StatusResult;
import common.Feature;

import java.util.Map;

public final class RemoteTaskApiCall extends ApiCall
{
    public final com.google.android.gms.tasks.d_2 taskSource;
    public final com.google.android.material.sidesheet.e_2 method;
    public final StatusExceptionMapper mapper;

    public RemoteTaskApiCall(final int n, final com.google.android.material.sidesheet.e_2 method, final com.google.android.gms.tasks.d_2 taskSource, final StatusMapper statusMapper) {
        super(n);
        this.taskSource = taskSource;
        this.method = method;
        this.mapper = statusMapper;
        // Kind 2 rejects a method whose b flag is set, the same flag isFeatureSupported returns.
        if (n == 2 && method.b) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }
    
    @Override
    public final void reportFailure(final Status status) {
        // Failure statuses go through the mapper before reaching the task source, while exceptions
        // are passed on unchanged.
        final StatusResult a = this.mapper.a(status);
        this.taskSource.c(a);
    }

    @Override
    public final void reportException(final Exception ex) {
        this.taskSource.c(ex);
    }

    @Override
    public final void runCall(final ApiConnection apiConnection) throws DeadObjectException {
        final com.google.android.gms.tasks.d_2 taskSource = this.taskSource;
        // The RemoteCall is read from the d field of the method's e object on every run.
        try {
            ((RemoteCall) ((com.google.android.material.sidesheet.e_2) this.method.e).d).accept(apiConnection.client, taskSource);
        }
        catch (DeadObjectException ex2) {
            // A dead binder is rethrown without touching the task source, unlike the other remote
            // errors below.
            throw ex2;
        }
        catch (RemoteException ex) {
            // ApiCallBase.toStatus turns the exception into a Status, which then takes the mapper
            // path in reportFailure.
            this.reportFailure(ApiCallBase.toStatus(ex));
        }
        catch (RuntimeException ex2) {
            // Runtime exceptions reach the task source directly, bypassing the mapper.
            taskSource.c(ex2);
        }
    }

    @Override
    public final void trackResult(final ApiTaskTracker apiTaskTracker, final boolean b) {
        final Map map = (Map) apiTaskTracker.callbacks;
        final Boolean n = b;
        final com.google.android.gms.tasks.d_2 taskSource = this.taskSource;
        // When failAll is called with b false, this flag decides whether the source is failed.
        map.put(taskSource, n);
        taskSource.a.m(new ApiTaskTracker(apiTaskTracker, taskSource));
    }

    @Override
    public final boolean isFeatureSupported(final ApiConnection apiConnection) {
        return this.method.b;
    }

    @Override
    public final Feature[] getRequiredFeatures(final ApiConnection apiConnection) {
        return (Feature[]) this.method.d;
    }
}
