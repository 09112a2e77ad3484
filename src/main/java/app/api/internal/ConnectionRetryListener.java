/*
 * Completion listener that turns a finished task into a MethodInvocation telemetry record and
 * posts it to the manager's handler as message 18 inside a TelemetryReport. It returns early in
 * four cases: the manager declines telemetry, a global TelemetryConfig exists but is disabled, no
 * connection is registered for the key, or the client is not a BaseClient. findFeatureConfig
 * applies the client's per-method settings. The task outcome is mapped to an error code and a
 * connection error code, and timing fields are added after that.
 */
package app.api.internal;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import api.ApiException;
import common.ConnectionResult;
import service.BaseClient;
import service.ConnectionInfo;
import service.MethodInvocation;
import service.MethodTelemetryConfig;
import service.TelemetryConfig;
import service.TelemetryConfigManager;

// Records the outcome of a finished API call for telemetry
public final class ConnectionRetryListener implements OnCompleteListener
{
    public final GoogleApiManager manager;

    /**
     * Method identifier: it is matched against the included and excluded lists and is written into
     * the record.
     */
    public final int apiKeyIndex;
    public final ApiKey clientKey;
    /**
     * A positive value turns timing on, and the same value is written as the record's start time.
     */
    public final long retryDelayMs;
    /**
     * Base for the elapsed-time measurement, on the SystemClock.elapsedRealtime clock.
     */
    public final long startTimeMs;

    public ConnectionRetryListener(final GoogleApiManager manager,
                                   final int apiKeyIndex,
                                   final ApiKey apiKey,
                                   final long retryDelayMs,
                                   final long startTimeMs)
    {
        this.manager = manager;
        this.apiKeyIndex = apiKeyIndex;
        clientKey = apiKey;
        this.retryDelayMs = retryDelayMs;
        this.startTimeMs = startTimeMs;
    }

    // Returns the per-method settings if this method should be logged, else null
    public static MethodTelemetryConfig findFeatureConfig(final ApiConnection connection,
                                                          final BaseClient api,
                                                          final int apiKeyIndex) {
        ConnectionInfo config = api.connectionInfo;
        MethodTelemetryConfig methodConfig = null;
        if (config != null) {
            methodConfig = config.telemetryConfig;
        }

        if (methodConfig == null || !methodConfig.enabled) {
            return null;
        }

        // When an included list is present it is the only filter, and the method must appear in
        // it. The excluded list is checked only when included is null. For example, included {3,7}
        // with index 5 returns null, and included null with excluded {5} also returns null.
        int[] array = methodConfig.includedMethods;
        int i = 0;
        if (array != null) {
            boolean b = false;
            while (i < array.length) {
                if (array[i] == apiKeyIndex) {
                    b = true;
                    break;
                }
                ++i;
            }
            if (!b) {
                return null;
            }
        }
        else {
            int[] array2 = methodConfig.excludedMethods;
            if (array2 != null) {
                while (i < array2.length) {
                    if (array2[i] == apiKeyIndex) {
                        return null;
                    }
                    ++i;
                }
            }
        }

        // A matching method is still dropped once the connection's callCount reaches maxCalls. For
        // example, maxCalls 10 with callCount 10 returns null.
        if (connection.callCount >= methodConfig.maxCalls) {
            return null;
        }

        return methodConfig;
    }

    @Override
    public final void onComplete(final Task task)
    {
        final GoogleApiManager manager = this.manager;
        if (!manager.shouldReportTelemetry()) {
            return;
        }

        final TelemetryConfig config = (TelemetryConfig) TelemetryConfigManager.getInstance().config;
        // A missing global config does not stop reporting; the defaults further down are used
        // instead.
        if (config != null && !config.enabled) {
            return;
        }

        final ApiKey clientKey = this.clientKey;
        final ApiConnection connection = (ApiConnection) manager.apiConnections.get(clientKey);

        if (connection == null) {
            return;
        }

        final Api$Client apiClient = connection.client;
        if (!(apiClient instanceof BaseClient)) {
            return;
        }

        final BaseClient client = (BaseClient) apiClient;

        // Timing needs a positive retryDelayMs, and with a global config it also needs that
        // config's timingEnabled.
        boolean logTiming = this.retryDelayMs > 0L;
        final int clientVersion = client.clientVersion;
        int errorCode = 0;

        int version;
        int batchPeriodMs;
        int maxBatchSize;
        if (config != null) {
            logTiming &= config.timingEnabled;
            batchPeriodMs = config.batchPeriodMs;
            maxBatchSize = config.maxBatchSize;
            version = config.version;
            // Per-method settings apply only when the client has connectionInfo and isConnecting()
            // is false. A null result there drops the record. Otherwise the method's timingEnabled
            // replaces the global flag, and its maxCalls becomes the batch size.
            if (client.connectionInfo != null && !client.isConnecting()) {
                final MethodTelemetryConfig featureConfig = findFeatureConfig(connection, client, apiKeyIndex);
                if (featureConfig == null) {
                    return;
                }
                logTiming = featureConfig.timingEnabled && this.retryDelayMs > 0L;
                maxBatchSize = featureConfig.maxCalls;
            }
        }
        else {
            // Without a global config the defaults are version 0, a 5000 ms batch period and at
            // most 100 entries per batch.
            version = 0;
            batchPeriodMs = 5000;
            maxBatchSize = 100;
        }

        int connectionErrorCode;
        // When task.k() is true, both codes stay 0.
        if (task.k()) {
            connectionErrorCode = 0;
        }
        else {
            // When the task's d flag is set, the record gets error code 100 and connection code
            // -1.
            if (((com.google.android.gms.tasks.n_2) task).d) {
                errorCode = 100;
                connectionErrorCode = -1;
            }
            else {
                final Exception exception = task.getException();
                // An ApiException supplies the status's q as the error code and the error code of
                // its t result, or -1 when t is null. Any other exception gets 101 and -1.
                if (exception instanceof ApiException) {
                    final Status status = ((ApiException) exception).status;
                    errorCode = status.q;
                    final ConnectionResult connectionResult = status.t;
                    if (connectionResult == null) {
                        connectionErrorCode = -1;
                    }
                    else {
                        connectionErrorCode = connectionResult.errorCode;
                    }
                }
                else {
                    errorCode = 101;
                    connectionErrorCode = -1;
                }
            }
        }

        long startTime;
        long currentTimeMillis;
        int elapsed;
        // With timing on, the record carries retryDelayMs, the current wall-clock time and the
        // milliseconds since startTimeMs cast to int. With timing off it carries 0, 0 and -1.
        if (logTiming) {
            startTime = retryDelayMs;
            currentTimeMillis = System.currentTimeMillis();
            elapsed = (int) (SystemClock.elapsedRealtime() - startTimeMs);
        }
        else {
            startTime = 0L;
            currentTimeMillis = 0L;
            elapsed = -1;
        }

        final MethodInvocation invocation = new MethodInvocation(apiKeyIndex, errorCode, connectionErrorCode,
                startTime, currentTimeMillis, null, null, clientVersion, elapsed);

        // hand the record to the manager's handler
        final Handler handler = manager.handler;
        handler.sendMessage(handler.obtainMessage(18,
                new TelemetryReport(invocation, version, batchPeriodMs, maxBatchSize)));
    }
}
