/*
 * Puts many unrelated library callback, factory and adapter interfaces on one class, with the kind
 * number deciding what the delegate field holds. Constructors set kind and either build or store
 * the delegate. Each interface method casts the delegate to the type it expects and forwards to
 * it, so calling a method on a holder of another kind fails with ClassCastException at that cast.
 * Methods that touch shared state first take either the connection coordinator's lock or a monitor
 * (this holder's, or the delegate set's).
 */
package app.version;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import androidx.datastore.core.DataStore;
import androidx.fragment.app.c0_2;
import androidx.viewbinding.ViewBinding;
import androidx.work.RunnableScheduler;

import callbacks.ResultCallback;

import checks.NullChecks;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.load.engine.n_2;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.manager.q_2;
import com.bumptech.glide.util.pool.FactoryPools;
import com.facebook.share.model.ShareModelBuilder;
import com.facebook.x_2;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.encoders.DataEncoder;
import com.google.gson.j_2;
import com.google.zxing.Writer;
import com.squareup.picasso.Cache;

import compat.Api26Provider;
import compat.BaseProvider;
import compat.NodeInfo;

import connection.ConnectionCoordinator;

import continuations.ContinuationFrame;

import coroutines.DeferredJob;
import coroutines.DisposeOnCancel;
import coroutines.FailureState;
import coroutines.JobAwaitTask;
import coroutines.ResumableTask;
import coroutines.ResumeHandler;
import coroutines.StateBoxing;

import barcode.ProductCodeWriter;

import errors.NullValueException;

import events.EventQueue;

import http.CharsetReader;
import http.ConnectionRoute;
import http.ContentType;
import http.HttpBody;

import httprequest.HttpRequest;

import imagecache.BitmapMemoryCache;
import imagecache.CacheUtils;
import imagecache.CachedBitmap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import jobs.EngineParts;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Incomplete;

import location.AvailabilityListener;

import maps.VisibleArea;

import matrix.BitGrid;

import metrics.MetricView;

import outcome.Outcome;

import parsing.PooledParser;

import referrer.ReferrerSettings;

import reporting.ErrorReporter;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.d_2;
import retrofit2.k0_2;
import retrofit2.m_2;
import retrofit2.s_2;

import safety.CrashGuard;

import status.ConnectionStatus;

import store.QueuedStore;
import store.StoreState;
import store.TransformCall;
import store.UpdateMessage;

import textview.TextViewHelper;

import util.HexUtil;

public class DelegatingHolder implements RunnableScheduler, FactoryPools.Factory, RequestManagerTreeNode, InstallReferrerStateListener, ListenerHolder.Notifier, DataEncoder, Writer, ShareModelBuilder, ViewBinding, DataStore, BaseGmsClient.SignOutCallbacks, zabz, CallAdapter, Callback, Converter, Cache {
    /**
     * Volatile, so a write made on one thread is seen by readers on other threads.
     */
    public static volatile DelegatingHolder instance;
    /**
     * Fixed at construction; toString and the kind-only constructor switch on it.
     */
    public final int kind;
    /**
     * Not final, and the (kind, flag) constructor leaves it null, so it must hold the kind's
     * expected type before any forwarding method runs.
     */
    public Object delegate;

    public DelegatingHolder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Looks the key up in the bitmap memory cache; a miss gives null rather than an exception.
     */
    @Override
    public Bitmap a(String str) {
        CachedBitmap cachedBitmap = (CachedBitmap) ((BitmapMemoryCache) this.delegate).get(str);
        if (cachedBitmap != null) {
            return cachedBitmap.bitmap;
        }
        return null;
    }

    /**
     * Posts on the wrapped Handler; d cancels such posts, and removeCallbacks drops every pending
     * post of that same Runnable instance.
     */
    @Override
    public void b(Runnable runnable, long delayMillis) {
        ((Handler) this.delegate).postDelayed(runnable, delayMillis);
    }

    @Override
    public Type c() {
        return (Type) this.delegate;
    }

    @Override
    public void d(Runnable runnable) {
        ((Handler) this.delegate).removeCallbacks(runnable);
    }

    /**
     * Wraps the call in a d_2, registers a ResultCallback built around that wrapper on the call,
     * and returns the same wrapper.
     */
    @Override
    public Object e(s_2 call) {
        d_2 adapted = new d_2(call);
        call.i(new ResultCallback(adapted));
        return adapted;
    }

    /**
     * Converts a response body into an object by running the wrapped adapter over a JSON reader
     * that sits on the body's character reader.
     */
    @Override
    public Object f(Object obj) {
        HttpBody body = (HttpBody) obj;
        CharsetReader reader = body.reader;
        if (reader == null) {
            ContentType contentType = body.contentType();
            // The charset comes from the content type, falling back to kotlin.text.a_2.a both when
            // there is no content type and when it yields no charset.
            Charset charset = contentType == null ? null : contentType.charset(kotlin.text.a_2.a);
            if (charset == null) {
                charset = kotlin.text.a_2.a;
            }
            CharsetReader newReader = new CharsetReader(body.source(), charset);
            // Stored on the body so a later read of the same body reuses this reader instead of
            // building another over the source.
            body.reader = newReader;
            reader = newReader;
        }
        com.google.gson.stream.a_2 jsonReader = new com.google.gson.stream.a_2(reader);
        jsonReader.q = false;
        try {
            Object result = ((j_2) this.delegate).b(jsonReader);
            // The result is returned only when j0() gives 10 after reading; any other value means
            // input is left over, and the call throws.
            if (jsonReader.j0() == 10) {
                return result;
            }
            throw new com.google.gson.d_2("JSON document was not fully consumed.");
        } finally {
            body.close();
        }
    }

    @Override
    public Object g() {
        // Each call builds a new k_2 from the two parts held by the EngineParts delegate.
        EngineParts parts = (EngineParts) this.delegate;
        return new com.bumptech.glide.load.engine.k_2((n_2) parts.source, (MetricView) parts.metricView);
    }

    /**
     * Hands the single stored availability value to whichever listener the notifier is run for.
     */
    @Override
    public void h(Object obj) {
        ((AvailabilityListener) obj).onLocationAvailability((LocationAvailability) this.delegate);
    }

    /**
     * Toggles the suspended flag under the coordinator's lock. The first call marks it suspended
     * and tells the callbacks; the next clears it and goes through resumeAfterSuspend. Calls keep
     * alternating this way, each passing the cause on.
     */
    @Override
    public void i(int cause) {
        ConnectionCoordinator coordinator = (ConnectionCoordinator) this.delegate;
        coordinator.lock.lock();
        try {
            if (coordinator.suspended) {
                coordinator.suspended = false;
                ConnectionCoordinator.resumeAfterSuspend(coordinator, cause);
                return;
            }
            coordinator.suspended = true;
            coordinator.callbacks.onConnectionSuspended(cause);
        } finally {
            coordinator.lock.unlock();
        }
    }

    /**
     * Ignores the bundle and records SUCCESS. Like k, it changes the result and calls
     * onResultChanged while still holding the lock.
     */
    @Override
    public void j(Bundle bundle) {
        ConnectionCoordinator coordinator = (ConnectionCoordinator) this.delegate;
        coordinator.lock.lock();
        try {
            coordinator.result = ConnectionStatus.SUCCESS;
            ConnectionCoordinator.onResultChanged(coordinator);
        } finally {
            coordinator.lock.unlock();
        }
    }

    @Override
    public void k(ConnectionStatus connectionStatus) {
        ConnectionCoordinator coordinator = (ConnectionCoordinator) this.delegate;
        coordinator.lock.lock();
        try {
            coordinator.result = connectionStatus;
            ConnectionCoordinator.onResultChanged(coordinator);
        } finally {
            coordinator.lock.unlock();
        }
    }

    /**
     * Only format 15 is accepted: the text gets a leading '0' and is passed on as format 8, so
     * '12345678901' is encoded as '012345678901'. A null string becomes '0null' through
     * String.valueOf. Any other format throws, with text built by f5_2.n from the format.
     */
    @Override
    public BitGrid l(String str, int format, EnumMap enumMap) {
        if (format == 15) {
            return ((ProductCodeWriter) this.delegate).l("0".concat(String.valueOf(str)), 8, enumMap);
        }
        throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(f5_2.n(format)));
    }

    /**
     * Locks this holder rather than the set. The route is null-checked by name first, and removing
     * a route that is absent changes nothing.
     */
    public synchronized void removeRoute(ConnectionRoute route) {
        NullChecks.checkParameter(route, "route");
        ((LinkedHashSet) this.delegate).remove(route);
    }

    public NodeInfo getEventCode(int id) {
        return null;
    }

    public NodeInfo getLogLevel(int id) {
        return null;
    }

    /**
     * The throwable is delivered to the waiting task as a failure outcome, not thrown.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        ((ResumableTask) this.delegate).resume(Outcome.failure(throwable));
    }

    /**
     * A successful response with a body resumes the task with that body. A successful response
     * with a null body resumes it with a NullValueException naming the invoked method. An
     * unsuccessful response resumes it with a c0_2 built from the response.
     */
    @Override
    public void onResponse(Call call, k0_2 response) {
        ResumableTask task = (ResumableTask) this.delegate;
        boolean successful = response.a.f();
        if (successful) {
            Object obj = response.b;
            if (obj != null) {
                task.resume(obj);
                return;
            }
            HttpRequest request = call.request();
            // The invoked method is found in the request's tags under m_2.class; without that tag
            // the method cannot be named, so the code throws instead of resuming.
            m_2 invocation = (m_2) m_2.class.cast(((Map) request.tags).get(m_2.class));
            if (invocation == null) {
                NullValueException nullValueException = new NullValueException();
                NullChecks.sanitizeStackTrace(nullValueException, NullChecks.class.getName());
                throw nullValueException;
            }
            Method method = invocation.a;
            // For a method get declared on a.Api, the message reads 'Response from a.Api.get was
            // null but response body type was declared as non-null'.
            StringBuilder sb2 = new StringBuilder("Response from ");
            Class<?> declaringClass = method.getDeclaringClass();
            String str = "method.declaringClass";
            if (declaringClass != null) {
                sb2.append(declaringClass.getName());
                sb2.append('.');
                sb2.append(method.getName());
                sb2.append(" was null but response body type was declared as non-null");
                task.resume(Outcome.failure(new NullValueException(sb2.toString())));
                return;
            }
            IllegalStateException illegalStateException = new IllegalStateException(str.concat(" must not be null"));
            NullChecks.sanitizeStackTrace(illegalStateException, NullChecks.class.getName());
            throw illegalStateException;
        }
        task.resume(Outcome.failure(new c0_2(response)));
    }

    /**
     * Clamped at zero: with m 400, l 100 and n 350 the result is 0 rather than -50.
     */
    public int getAvailableWidth() {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.delegate;
        return Math.max(0, sideSheetBehavior.m - sideSheetBehavior.l - sideSheetBehavior.n);
    }

    /**
     * Wraps the set while holding its monitor. The result is a read-only view backed by the same
     * set, not a copy, so later additions show through it.
     */
    public Set snapshotSet() {
        Set unmodifiableSet;
        synchronized (((HashSet) this.delegate)) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) this.delegate);
        }
        return unmodifiableSet;
    }

    /**
     * A RemoteException from the projection delegate comes back out as c0_2, which the method does
     * not declare.
     */
    public VisibleArea getProjection() {
        try {
            return ((IProjectionDelegate) this.delegate).V();
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }

    /**
     * Runs only while CrashGuard has not disabled this holder, and passes any throwable to
     * CrashGuard.handle instead of letting it escape.
     */
    public void handleInstallReferrer(int responseCode) {
        if (!CrashGuard.isDisabled(this)) {
            try {
                // For code 0 the referrer details are read; a RemoteException ends the call with
                // nothing stored, not even the updated flag.
                if (responseCode == 0) {
                    ReferrerDetails details;
                    try {
                        details = ((com.android.installreferrer.api.b_2) this.delegate).a();
                    } catch (RemoteException unused) {
                        return;
                    }
                    String string = details.a.getString("install_referrer");
                    // The referrer string is saved only if it is non-null and passes either of the
                    // two marker checks, but the updated flag below is set in both cases.
                    if (string != null && (kotlin.text.g.F(string, "fb") || kotlin.text.g.F(string, "facebook"))) {
                        ScheduledThreadPoolExecutor executor = EventQueue.executor;
                        x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                                .putString("install_referrer", string).apply();
                    }
                    x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putBoolean("is_referrer_updated", true).apply();
                } else if (responseCode == 2) {
                    x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putBoolean("is_referrer_updated", true).apply();
                }
            } catch (Throwable throwable) {
                CrashGuard.handle(throwable, this);
            }
        }
    }

    public boolean handleCommand(int id, int action, Bundle bundle) {
        return false;
    }

    @Override
    public String toString() {
        // Only kind 7 appends the wrapped object, as in
        // 'app.version.DelegatingHolder@1a2b{fragment=...}'; every other kind uses Object's form.
        switch (this.kind) {
            case 7:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(super.toString());
                sb2.append("{fragment=");
                sb2.append((q_2) this.delegate);
                sb2.append("}");
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Clears both references before pooling, so a parser sitting in the pool keeps no earlier data
     * alive. The method is synchronized because ArrayDeque is not thread-safe.
     */
    public synchronized void recycle(PooledParser parser) {
        parser.data = null;
        parser.header = null;
        ((ArrayDeque) this.delegate).offer(parser);
    }

    /**
     * Queues a transform for the store and waits for its outcome. The message carries the
     * function, a fresh job, the state current at the moment of the call and the caller's
     * coroutine context; the caller then waits on that job.
     */
    public Object executeSuspended(Function2 function2, ContinuationFrame frame) {
        QueuedStore store = (QueuedStore) this.delegate;
        TransformCall transformCall = new TransformCall(function2, null);
        DeferredJob job = new DeferredJob(true);
        job.initParentJob(null);
        StoreState current = (StoreState) store.stateHolder.current();
        CoroutineContext coroutineContext = frame.context;
        NullChecks.checkNotNull(coroutineContext);
        UpdateMessage message = new UpdateMessage(transformCall, job, current, coroutineContext);
        store.updates.send(message);
        // If the job has already finished, its value is returned directly or its failure cause is
        // rethrown; otherwise the caller suspends. A negative startInternal result sends the loop
        // back to read the state again.
        while (true) {
            Object state = job.getState();
            if (!(state instanceof Incomplete)) {
                if (state instanceof FailureState) {
                    // sneakyThrow never returns; the throw keyword only lets the compiler treat
                    // this branch as ending.
                    throw sneakyThrow(((FailureState) state).cause);
                }
                return StateBoxing.unbox(state);
            } else if (job.startInternal(state) >= 0) {
                // The await task resumes through the intercepted continuation when the job
                // completes, and cancelling the task disposes the completion handler.
                ResumableTask awaitTask = new JobAwaitTask(ErrorReporter.intercept(frame), job);
                awaitTask.initCancellability();
                DisposableHandle handle = job.invokeOnCompletion(false, true, new ResumeHandler(1, awaitTask));
                awaitTask.invokeOnCancellation(new DisposeOnCancel(0, handle));
                return awaitTask.getResult();
            }
        }
    }

    /**
     * Builds a default delegate for the kind; kinds not listed get a plain HashSet, which is the
     * type snapshotSet casts to.
     */
    public DelegatingHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28, e_2.a builds the handler; below that, the three-argument
                // constructor is called by reflection with true as its boolean.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = androidx.core.os.e_2.a(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{mainLooper, null, Boolean.TRUE});
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException) cause);
                        } else if (cause instanceof Error) {
                            throw ((Error) cause);
                        } else {
                            throw new RuntimeException(cause);
                        }
                    }
                }
                this.delegate = handler;
                return;
            case 4:
                this.delegate = new ConcurrentHashMap();
                return;
            case 6:
                char[] hexChars = HexUtil.HEX_CHARS;
                // Starts empty; recycle is what fills this pool.
                this.delegate = new ArrayDeque(0);
                return;
            case 12:
                if (Build.VERSION.SDK_INT >= 26) {
                    // The provider is picked once, by SDK level, when the holder is built.
                    this.delegate = new Api26Provider(this);
                } else {
                    this.delegate = new BaseProvider(this);
                }
                return;
            case 15:
                this.delegate = new ProductCodeWriter(0);
                return;
            case 21:
                // Backed by a WeakHashMap, so a member drops out once nothing else references it.
                this.delegate = Collections.newSetFromMap(new WeakHashMap());
                return;
            case 24:
                // Insertion-ordered set; this is the set removeRoute removes from.
                this.delegate = new LinkedHashSet();
                return;
            default:
                this.delegate = new HashSet();
                return;
        }
    }

    /**
     * Leaves delegate null; it must be assigned before any forwarding method is called.
     */
    public DelegatingHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Sizes the bitmap cache at one seventh of the memory class, using the large memory class when
     * bit 0x100000 of the app flags is set. A class of 256 gives 256 * 1048576 / 7 = 38347922
     * bytes; the long multiply keeps the product from overflowing int before the division.
     */
    public DelegatingHolder(Context context) {
        this.kind = 28;
        StringBuilder keyBuilder = CacheUtils.keyBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        int maxSize = (int) (((context.getApplicationInfo().flags & 0x100000) != 0 ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass()) * 1048576L / 7L);
        this.delegate = new BitmapMemoryCache(maxSize);
    }

    public DelegatingHolder(com.google.gson.a_2 gson, j_2 adapter) {
        this.kind = 27;
        this.delegate = adapter;
    }

    public DelegatingHolder(com.android.installreferrer.api.b_2 referrerClient, ReferrerSettings settings) {
        this.kind = 8;
        this.delegate = referrerClient;
    }

    public DelegatingHolder(TextView textView) {
        this.kind = 19;
        this.delegate = new TextViewHelper(textView);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
