/*
 * Abstract base that is both an API client and an Android service-connection listener, declaring
 * no members of its own.
 */
package app.api.internal;

import android.content.ServiceConnection;

import com.google.android.gms.common.api.Api;

public abstract class AbstractServiceClient implements Api.Client, ServiceConnection {
}
