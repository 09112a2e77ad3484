/*
 * Sends Crashlytics reports through a DataTransport Transport and tracks a backoff level from how
 * full a bounded queue is. Settings supply queue capacity, backoff rate and a refill interval in
 * seconds; the constructor sizes an ArrayBlockingQueue from the capacity and gives it to a
 * single-thread executor. sendReport hands each report to the transport with a ReportSendCallback
 * holding the caller's completion source, and marks sends within two seconds of construction as
 * start-up sends whose completion waits.
 */
package app.crashreport;

import a4.g;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.datatransport.Transport;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import y6.w_2;

public final class ReportRateLimiter {
    public final double backoffRate;
    public final double queueCapacity;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final long createdAtMs;
    public final int queueSize;
    public final Transport transport;
    public final long refillIntervalMs;
    public final g logger;

    public int currentLevel;
    public long lastUpdateMs;

    public ReportRateLimiter(Transport transportForPriority, com.google.firebase.crashlytics.internal.settings.d_2 settingsData,
            g logger) {
        this.queueCapacity = settingsData.d;
        this.backoffRate = settingsData.e;
        this.refillIntervalMs = settingsData.f * 1000L; // convert seconds to ms
        this.transport = transportForPriority;
        this.logger = logger;

        this.createdAtMs = SystemClock.elapsedRealtime();

        // The capacity is truncated to int; ArrayBlockingQueue throws IllegalArgumentException for
        // a capacity below 1, so settings must give at least 1.0.
        int queueSize = (int) queueCapacity;
        this.queueSize = queueSize;
        this.queue = new ArrayBlockingQueue(queueSize);
        // One core and one maximum thread with this queue: at most one task runs while up to
        // queueSize wait, and a full queue is what computeLevel reads as pressure.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);

        // Level starts at 0, and lastUpdateMs 0 is the marker computeLevel reads as never stamped.
        currentLevel = 0;
        lastUpdateMs = 0;
    }

    public final int computeLevel() {
        // The first call stamps the clock, so it sees zero elapsed periods and returns the current
        // level.
        if (lastUpdateMs == 0) {
            lastUpdateMs = System.currentTimeMillis();
        }

        final long nowMs = System.currentTimeMillis();
        // Counts whole refill intervals since the last change, truncated: with a 60000 ms interval
        // and 150000 ms elapsed, numPeriods is 2; a zero interval makes this division throw
        // ArithmeticException.
        final int numPeriods = (int) ((nowMs - lastUpdateMs) / refillIntervalMs);
        final int newLevel;

        // A full queue raises the level by the elapsed periods, capped at 100; otherwise it falls
        // by them, floored at 0, so from level 5 with 2 periods a full queue gives 7 and a
        // non-full one 3.
        if (queue.size() == queueSize) {
            newLevel = Math.min(100, currentLevel + numPeriods);
        } else {
            newLevel = Math.max(0, currentLevel - numPeriods);
        }

        // lastUpdateMs moves only when the level changes, so time spent while the level sits at a
        // bound keeps counting toward the next change.
        if (currentLevel != newLevel) {
            currentLevel = newLevel;
            lastUpdateMs = System.currentTimeMillis();
        }

        return newLevel;
    }

    public final void sendReport(com.google.firebase.crashlytics.internal.common.a_2 report,
            com.google.android.gms.tasks.d_2 taskCompletionSource) {
        String message = "Sending report through Google DataTransport: " + report.b;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        // Sends within 2000 ms of construction, measured by elapsedRealtime, count as start-up
        // sends, and the callback then waits before completing.
        final boolean isSendingStartUpReports = SystemClock.elapsedRealtime() - createdAtMs < 2000;
        final w_2 transportEvent = report.a;
        // Wraps report.a in an x3.a_2 event tagged x3.c_2.HIGHEST for this transport.
        final x3.a_2 event = new x3.a_2(transportEvent, x3.c_2.HIGHEST);

        transport.a(event, new ReportSendCallback(this, taskCompletionSource, isSendingStartUpReports, report));
    }
}
