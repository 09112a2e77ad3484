/*
 * Immutable payload for handler messages that bundles a call, an integer read from the manager's
 * request counter and the client the call targets.
 */
package app.api.internal;

public final class ApiRequestEntry
{
    public final ApiCallBase api;
    public final int clientId;
    public final com.google.android.gms.common.api.c_2 client;

    public ApiRequestEntry(final ApiCallBase api, final int apiKeyIndex,
                           final com.google.android.gms.common.api.c_2 client) {
        super();
        this.api = api;
        // ApiClientHolder passes the request counter's current value here.
        this.clientId = apiKeyIndex;
        this.client = client;
    }
}
