/*
 * Dispatch task whose action depends on which constructor built it. Type 0 calls m(1) on a
 * ManagerCallbacks, which resets that callbacks' owner and reports suspension cause 1. Type 1
 * sends a ConnectionResult with error code 16 to a progress-report callback. Both constructors
 * pass an owner to the base DispatchTask.
 */
package app.api.internal;

import com.google.android.gms.common.api.internal.zabf;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;

import common.ConnectionResult;

public final class ConnectionFailureTask extends DispatchTask
{
    /**
     * Fixed at construction: the first constructor sets 0 and the second sets 1.
     */
    public final int taskType;
    public final Object target;

    public ConnectionFailureTask(final ManagerCallbacks target, final ManagerCallbacks owner)
    {
        super(owner);
        this.taskType = 0;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (taskType) {
            // ManagerCallbacks
            case 0:
                ((ManagerCallbacks) target).m(1);
                return;
            // Only taskType 1 reaches here, because no constructor sets any other value.
            default:
                ((BaseGmsClient$ConnectionProgressReportCallbacks) target)
                        .onReportServiceBinding(
                                new ConnectionResult(16, null));
                return;
        }
    }

    public ConnectionFailureTask(final zabf zabfHolder,
                                 final BaseGmsClient$ConnectionProgressReportCallbacks callbacks)
    {
        super(zabfHolder);
        this.taskType = 1;
        this.target = callbacks;
    }
}
