/*
 * Packs many unrelated deferred actions into one Runnable. The constructor stores a kind code and
 * a target object, and run() switches on the kind, casts the target to the type that branch
 * expects and performs one step. Those steps include saving a queue of strings to
 * SharedPreferences, starting a delegate worker once its constraints hold, recreating an activity,
 * building emoji font metadata, dispatching lifecycle pause and stop events, and invoking various
 * callbacks. No other state is held, so every run repeats the same action on the same target. Kind
 * and target must match, or run() fails with ClassCastException.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.r0_2;
import androidx.lifecycle.z_2;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSPage;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.SelectLocationFromFavoriteFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.facebook.GraphRequest$Callback;
import com.facebook.GraphRequest$OnProgressCallback;
import com.facebook.GraphRequestBatch$OnProgressCallback;
import com.facebook.internal.FetchedAppGateKeepersManager$Callback;
import com.facebook.m0_2;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.b0_2;

import java.lang.ref.Reference;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Runnable that performs one of several deferred actions, selected by {@link #i}, on the object {@link #q}.
 */
public final class a_2 implements Runnable {

    /**
     * Selects the branch of run(). Values 0 to 26 have their own cases, and any other value falls
     * to the default view-scanning branch.
     */
    public final int i;
    /**
     * Cast afresh in each branch to that branch's type; it is never reassigned after construction.
     */
    public final Object q;

    public a_2(int kind, Object target) {
        i = kind;
        q = target;
    }

    /**
     * Writes every queued item, each followed by the separator, into the shared preferences entry.
     */
    private final void a() {
        // As used here, queue.t is the deque of items and also the lock, queue.s is the
        // SharedPreferences, queue.q is the key and queue.r is the separator.
        c0.c_2 queue = (c0.c_2) this.q;
        // Holding the deque's monitor stops other code that locks it from changing the items while
        // they are joined.
        synchronized ((ArrayDeque) queue.t) {
            SharedPreferences.Editor editor = ((SharedPreferences) queue.s).edit();
            String key = (String) queue.q;
            StringBuilder stringBuilder = new StringBuilder();
            // Each item gets a trailing separator, so items "a" and "b" with separator "," are
            // stored as "a,b,". An empty deque stores the empty string.
            for (String item : (ArrayDeque<String>) queue.t) {
                stringBuilder.append(item);
                stringBuilder.append((String) queue.r);
            }
            // commit() writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.putString(key, stringBuilder.toString()).commit();
            return;
        }
    }

    /**
     * Starts the delegate worker once its constraints are met, otherwise fails or asks for a retry.
     */
    private final void b() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.q;
        if (worker.s.i instanceof androidx.work.impl.utils.futures.a_2) {
            return;
        }
        // A value that is absent or not a String is treated the same as having no class name.
        Object className = worker.getInputData().a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        String delegateClassName;
        if (className instanceof String) {
            delegateClassName = (String) className;
        } else {
            delegateClassName = null;
        }
        r1.m_2 logger = r1.m_2.d();
        // A null or empty name skips to the error-level log at the end and completes worker.s with
        // h_2.
        if (delegateClassName != null && delegateClassName.length() != 0) {
            // The factory result is stored in worker.t before the null test, so later steps and
            // the catch block read the delegate from that field.
            if ((worker.t = worker.getWorkerFactory().a(worker.getApplicationContext(), delegateClassName, worker.i)) == null) {
                logger.a(t1.a_2.a, "No worker to delegate to.");
                androidx.work.impl.utils.futures.k_2 future = worker.s;
                future.i(new r1.h_2());
                return;
            }
            androidx.work.impl.n_2 workManagerImpl = androidx.work.impl.n_2.t(worker.getApplicationContext());
            WorkSpecDao workSpecDao = workManagerImpl.c.t();
            String id = worker.getId().toString();
            // The spec is looked up by this worker's own id. If none is found there is nothing to
            // check constraints against, so the future completes with h_2 and nothing is logged.
            androidx.work.impl.model.j_2 workSpec = workSpecDao.p(id);
            if (workSpec == null) {
                androidx.work.impl.utils.futures.k_2 future = worker.s;
                String tag = t1.a_2.a;
                future.i(new r1.h_2());
                return;
            }
            com.google.firebase.messaging.r_2 trackers = workManagerImpl.j;
            // The tracker is given a collection built from the single spec, then q(workId) reports
            // whether that spec's constraints hold at this moment.
            a4.e_2 constraints = new a4.e_2(trackers, worker);
            constraints.K((Iterable) kotlin.collections.j_2.B(workSpec));
            String workId = worker.getId().toString();
            if (constraints.q(workId)) {
                logger.a(t1.a_2.a, "Constraints met for delegate ".concat(delegateClassName));
                try {
                    r1.l_2 delegate = worker.t;
                    ListenableFuture innerFuture = delegate.startWork();
                    // An r0_2 listener (kind 24) holding the worker and the inner future is
                    // attached and runs on the background executor. This path returns without
                    // completing worker.s itself.
                    innerFuture.a(new r0_2(worker, 24, innerFuture), worker.getBackgroundExecutor());
                    return;
                } catch (Throwable throwable) {
                    String tag = t1.a_2.a;
                    String message = ErrorLogger.concat("Delegated worker ", delegateClassName,
                            " threw exception in startWork.");
                    // The stack trace is logged only when the logger's level is 3 or lower, which
                    // matches Log.DEBUG.
                    if (logger.a <= 3) {
                        Log.d(tag, message, throwable);
                    }
                    // worker.r is read under the worker.q lock. When it is set, the failure
                    // becomes a retry with i_2, as the log text says; otherwise the future
                    // completes with h_2.
                    synchronized (worker.q) {
                        if (worker.r) {
                            logger.a(tag, "Constraints were unmet, Retrying.");
                            androidx.work.impl.utils.futures.k_2 future = worker.s;
                            future.i(new r1.i_2());
                        } else {
                            androidx.work.impl.utils.futures.k_2 future = worker.s;
                            future.i(new r1.h_2());
                        }
                    }
                    return;
                }
            }
            // Unmet constraints complete the future with i_2, the same value used on every path
            // whose log asks for a retry.
            logger.a(t1.a_2.a, "Constraints not met for delegate " + delegateClassName + ". Requesting retry.");
            androidx.work.impl.utils.futures.k_2 future = worker.s;
            future.i(new r1.i_2());
            return;
        }
        logger.b(t1.a_2.a, "No worker to delegate to.");
        androidx.work.impl.utils.futures.k_2 future = worker.s;
        future.i(new r1.h_2());
    }

    @Override
    public final void run() {
        int kind = this.i;
        int index = 0;
        switch (kind) {
            case 0:
                ((k_2) this.q).invalidateMenu();
                return;
            case 1: {
                j_2 holder = (j_2) this.q;
                // The pending runnable runs at most once because it is cleared afterwards. If
                // run() throws, holder.q stays set.
                Runnable pending = holder.q;
                if (pending != null) {
                    pending.run();
                    holder.q = null;
                }
                return;
            }
            case 2:
                m_2.a((m_2) this.q);
                return;
            case 3: {
                // Recreate the activity; on API 26/27 it is relaunched directly through reflection.
                Activity activity = (Activity) this.q;
                if (!activity.isFinishing()) {
                    Handler mainHandler = androidx.core.app.g.g;
                    Method relaunchMethod = androidx.core.app.g.f;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // On API 28 and above the framework recreate() is used with no reflection.
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // The reflective path is tried only if, on API 26 or 27, the relaunch
                        // method was found, and at least one of g.e or g.d is non-null. Otherwise
                        // control drops to the plain recreate() below.
                        if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null)
                                && (androidx.core.app.g.e != null || androidx.core.app.g.d != null)) {
                            try {
                                // A null token or activity thread read through the g.c and g.b
                                // fields also falls through to plain recreate().
                                Object token = androidx.core.app.g.c.get(activity);
                                if (token != null) {
                                    Object activityThread = androidx.core.app.g.b.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        androidx.core.app.f_2 callbacks = new androidx.core.app.f_2(activity);
                                        // The f_2 callbacks are registered, and an e_2 task
                                        // holding them and the token is posted to the main
                                        // handler, before the activity is relaunched.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        mainHandler.post(new androidx.core.app.e_2(callbacks, 0, token));
                                        // Only API 26 and 27 call the relaunch method directly;
                                        // earlier levels call recreate() while the callbacks are
                                        // registered.
                                        int relaunchDirectly = sdkInt != 26 && sdkInt != 27 ? 0 : 1;
                                        try {
                                            if (relaunchDirectly != 0) {
                                                Integer zero = 0;
                                                // The nine arguments are passed positionally: the
                                                // token first, 0 at index 3, false at 4, 7 and 8,
                                                // and null elsewhere.
                                                Object[] args = new Object[9];
                                                args[0] = token;
                                                args[1] = null;
                                                args[2] = null;
                                                args[3] = zero;
                                                Boolean no = Boolean.FALSE;
                                                args[4] = no;
                                                args[5] = null;
                                                args[6] = null;
                                                args[7] = no;
                                                args[8] = no;
                                                relaunchMethod.invoke(activityThread, args);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally, so this second e_2 task with the
                                            // application and callbacks is queued even when invoke
                                            // throws.
                                            mainHandler.post(new androidx.core.app.e_2(application, callbacks, 1, false));
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable throwable) {}
                        }
                        // Any Throwable from the reflective path is swallowed above, so a failure
                        // there still ends in a plain recreate().
                        activity.recreate();
                    }
                }
                return;
            }
            case 4: {
                androidx.emoji2.text.q_2 loader = (androidx.emoji2.text.q_2) this.q;
                Object lock;
                lock = loader.d;
                synchronized (lock) {
                    // With no callback registered in loader.h there is nobody to report to, so the
                    // font is not fetched at all.
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    c0.h_2 font = loader.d();
                    int resultCode = font.e;
                    if (resultCode == 2) {
                        Object retryLock;
                        retryLock = loader.d;
                        synchronized (retryLock) {}
                    }
                    // Any non-zero result, including 2, throws here. The outer catch turns that
                    // exception into callback.q(throwable).
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    com.google.firebase.messaging.r_2 metadata;
                    try {
                        int traceState = androidx.core.os.l_2.a;
                        // Two trace sections are opened, here and at MetadataRepo.create, and each
                        // exit path closes both. On success that happens at the two k_2.b() calls
                        // after the inner and outer blocks; on failure each catch closes one
                        // before rethrowing.
                        androidx.core.os.k_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        c0.h_2[] fonts = {font};
                        Typeface typeface = androidx.core.graphics.g.a.g(context, fonts, 0);
                        MappedByteBuffer buffer = androidx.core.graphics.n_2.o(loader.a, font.a);
                        // Metadata needs both the typeface and the mapped font file; if either is
                        // missing the load is reported as a failure.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            androidx.core.os.k_2.a("EmojiCompat.MetadataRepo.create");
                            metadata = new com.google.firebase.messaging.r_2(typeface, h3.b_2.t(buffer));
                        } catch (Throwable inner) {
                            int innerTraceState = androidx.core.os.l_2.a;
                            androidx.core.os.k_2.b();
                            throw inner;
                        }
                        androidx.core.os.k_2.b();
                    } catch (Throwable outer) {
                        int outerTraceState = androidx.core.os.l_2.a;
                        androidx.core.os.k_2.b();
                        throw outer;
                    }
                    androidx.core.os.k_2.b();
                    // The callback is read again under loader.d, since it may have been cleared
                    // while the font was loading.
                    synchronized (loader.d) {
                        android.support.v4.media.session.a_2 callback = loader.h;
                        if (callback != null) {
                            callback.r(metadata);
                        }
                    }
                    // loader.b() is called after reporting on both the success path and the
                    // failure path.
                    loader.b();
                } catch (Throwable throwable) {
                    synchronized (loader.d) {
                        android.support.v4.media.session.a_2 callback = loader.h;
                        if (callback != null) {
                            callback.q(throwable);
                        }
                    }
                    loader.b();
                }
                return;
            }
            case 5: {
                z_2 owner = (z_2) this.q;
                androidx.lifecycle.p_2 registry = owner.u;
                // Counter q at 0 marks the owner paused (r) and dispatches ON_PAUSE.
                if (owner.q == 0) {
                    owner.r = true;
                    registry.e(androidx.lifecycle.j_2.ON_PAUSE);
                }
                // ON_STOP is sent only when counter i is 0 and the paused flag is set, so it
                // always follows a pause. With q=0 and i=0, one run dispatches ON_PAUSE then
                // ON_STOP.
                if (owner.i == 0 && owner.r) {
                    registry.e(androidx.lifecycle.j_2.ON_STOP);
                    owner.s = true;
                }
                return;
            }
            case 6:
                CEMSPage.adjustChartHeight((CEMSPage) this.q);
                return;
            case 7:
                LoginFragmentActivity.invokeLoginSuccess((LoginFragmentActivity) this.q);
                return;
            case 8:
                SelectLocationFromFavoriteFragment.runReloadFavLocation((SelectLocationFromFavoriteFragment) this.q);
                return;
            case 9:
                WidgetSettingActivity.onGpsSettingsClick((WidgetSettingActivity) this.q);
                return;
            case 10:
                ((com.facebook.g) this.q).a();
                return;
            case 11:
                ((GraphRequestBatch$OnProgressCallback) this.q).a();
                return;
            case 12:
                ((GraphRequest$OnProgressCallback) (GraphRequest$Callback) this.q).a();
                return;
            case 13:
                com.facebook.internal.r_2.g((com.facebook.internal.r_2) this.q);
                return;
            case 14:
                ((FetchedAppGateKeepersManager$Callback) this.q).a();
                return;
            case 15: {
                com.google.android.material.sidesheet.e_2 settleRunnable = (com.google.android.material.sidesheet.e_2) this.q;
                // Flag b is cleared before deciding, so the runnable can be posted again from
                // inside settleRunnable.b.
                settleRunnable.b = false;
                SideSheetBehavior behavior = (SideSheetBehavior) settleRunnable.e;
                j0.d_2 dragHelper = behavior.i;
                // While the drag helper's g() returns true, settling continues toward target c.
                // Otherwise, if the behavior's state h is 2, r(c) applies the target directly.
                if (dragHelper != null && dragHelper.g()) {
                    settleRunnable.b(settleRunnable.c);
                } else if (behavior.h == 2) {
                    behavior.r(settleRunnable.c);
                }
                return;
            }
            case 16:
                ((com.google.android.material.timepicker.d_2) this.q).i();
                return;
            case 17:
                com.google.firebase.messaging.k_2.a((Intent) this.q);
                return;
            case 18:
                a();
                return;
            case 19: {
                b0_2 intentTask = (b0_2) this.q;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + intentTask.a.getAction() + " finishing.");
                // Completing intentTask.b with null releases anything waiting on it, even though
                // the intent was not finished in time.
                intentTask.b.d(null);
                return;
            }
            case 20: {
                f4.j_2 target = (f4.j_2) this.q;
                target.d.f(new androidx.work.impl.j_2(16, target));
                return;
            }
            case 21:
                ((k6.d_2) this.q).s(true);
                return;
            case 22: {
                k6.j_2 delegate = (k6.j_2) this.q;
                // The popup state is read once and used for both the s() call and the stored field
                // m, so the two agree.
                boolean popupShowing = delegate.h.isPopupShowing();
                delegate.s(popupShowing);
                delegate.m = popupShowing;
                return;
            }
            case 23: {
                o2.n_2 reason = (o2.n_2) this.q;
                // When f3.a_2.b returns true for the class, the call is skipped. A Throwable from
                // o2.g.d is handed to f3.a_2.a together with the class instead of propagating.
                if (!f3.a_2.b(o2.g.class)) {
                    try {
                        o2.g.d(reason);
                    } catch (Throwable throwable) {
                        f3.a_2.a(throwable, o2.g.class);
                    }
                }
                return;
            }
            case 24: {
                q2.g target = (q2.g) this.q;
                if (!f3.a_2.b(q2.g.class)) {
                    try {
                        target.b();
                    } catch (Throwable throwable) {
                        f3.a_2.a(throwable, q2.g.class);
                    }
                }
                return;
            }
            case 25:
                b();
                return;
            case 26: {
                ((y7.h_2) this.q).sendEmptyMessage(1);
                return;
            }
            default: {
                z2.e_2 tracker = (z2.e_2) this.q;
                if (!f3.a_2.b(z2.e_2.class)) {
                    try {
                        // Both the root view and the activity come from the same weak reference;
                        // if either is gone the scan does nothing.
                        Reference activityReference = tracker.i;
                        View rootView = v2.e_2.b((Activity) activityReference.get());
                        Activity activity = (Activity) activityReference.get();
                        if (rootView != null && activity != null) {
                            // Views for which r2.f_2.b returns true are skipped. Each remaining
                            // view's text is fetched and checked for length before z2.a_2.b runs
                            // with the root view and the activity's local class name.
                            ArrayList views = z2.c_2.a(rootView);
                            int size = views.size();
                            while (index < size) {
                                Object element = views.get(index);
                                index++;
                                View view = (View) element;
                                if (r2.f_2.b(view)) {
                                    continue;
                                }
                                String text = z2.c_2.d(view);
                                // Only views with text of 1 to 300 characters are processed.
                                if (text.length() > 0 && text.length() <= 300) {
                                    HashSet processed = z2.f_2.t;
                                    String localClassName = activity.getLocalClassName();
                                    z2.a_2.b(view, rootView, localClassName);
                                }
                            }
                        }
                    } catch (Exception exception) {} catch (Throwable throwable) {
                        f3.a_2.a(throwable, z2.e_2.class);
                    }
                }
                return;
            }
        }
    }

    /**
     * Fixes the kind at 12; current and max are not stored, so run() uses only the callback.
     */
    public a_2(GraphRequest$Callback callback, long current, long max) {
        i = 12;
        this.q = callback;
    }

    /**
     * Fixes the kind at 11; the requests argument is not stored.
     */
    public a_2(GraphRequestBatch$OnProgressCallback callback, m0_2 requests) {
        i = 11;
        this.q = callback;
    }

    /**
     * Fixes the kind at 17 and keeps only the intent. The owner argument is not stored.
     */
    public a_2(com.google.firebase.messaging.k_2 owner, Intent intent) {
        i = 17;
        this.q = intent;
    }
}
