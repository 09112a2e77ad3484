/*
 * Completes the task for one report once the transport reports its schedule result. A failure goes
 * straight to the task; a success completes at once or, for start-up sends, first starts a helper
 * thread given the ReportRateLimiter and a latch, then waits on that latch for up to two seconds.
 */
package app.crashreport;

import androidx.appcompat.app.r0_2;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.firebase.crashlytics.internal.common.d0_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ReportSendCallback implements TransportScheduleCallback {
    public final ReportRateLimiter sender;
    /**
     * True for sends started within two seconds of the sender's construction, as set by
     * ReportRateLimiter.sendReport.
     */
    public final boolean waitForSend;
    public final com.google.android.gms.tasks.d_2 task;
    public final com.google.firebase.crashlytics.internal.common.a_2 report;

    public ReportSendCallback(ReportRateLimiter sender, com.google.android.gms.tasks.d_2 taskCompletionSource,
            boolean shouldDelaySend, com.google.firebase.crashlytics.internal.common.a_2 report) {
        this.sender = sender;
        this.task = taskCompletionSource;
        this.waitForSend = shouldDelaySend;
        this.report = report;
    }

    @Override
    public final void a(Exception exception) {
        com.google.android.gms.tasks.d_2 completionSource = this.task;
        // A non-null exception goes to completionSource.c and the report is never passed on.
        if (exception != null) {
            completionSource.c(exception);
            return;
        }
        if (this.waitForSend) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The latch is given to an r0_2 built with the sender and 5 on a new thread; this
            // thread blocks until the latch reaches zero or the time runs out.
            new Thread(new r0_2(this.sender, 5, countDownLatch)).start();
            ExecutorService commonExecutor = d0_2.a;
            // Wait up to two seconds, keeping the interrupt status for the caller.
            long nanos = TimeUnit.SECONDS.toNanos(2L);
            long deadline = System.nanoTime() + nanos;
            boolean interrupted = false;
            while (true) {
                try {
                    countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException e) {
                    // After an interrupt the remaining time is recomputed from the fixed deadline,
                    // so a later wait returns at once once the deadline has passed.
                    nanos = deadline - System.nanoTime();
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached with or without the wait, including when the latch timed out.
        completionSource.d(this.report);
    }
}
