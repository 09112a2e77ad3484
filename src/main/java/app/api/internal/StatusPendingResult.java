/*
 * Pending result whose failed result is the Status itself: createFailedResult returns the given
 * status unchanged.
 */
package app.api.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.GoogleApiClient;

public final class StatusPendingResult extends BasePendingResult
{
    @Override
    public final Result createFailedResult(final Status status) {
        return status;
    }

    public StatusPendingResult(final GoogleApiClient resultHolder) {
        super(resultHolder);
    }
}
