/*
 * Routes many unrelated callbacks through one class: each instance carries an int kind, and every
 * interface method switches on it, with unmatched kinds falling into that method's default branch.
 * apply encodes a crash report as UTF-8 JSON for kind 0 and a message as bytes otherwise; accept
 * logs Throwables; c installs crash handling, uploads stored crash-shield and error reports,
 * starts the ANR check or sets flags; e builds Firebase components; i turns finished tasks into
 * results. Kind 11 is the entry point for reporting: it registers fresh kind-1, kind-2 and kind-3
 * instances with u_2.a for the CrashReport, ErrorReport and AnrReport features. r ignores kind and
 * always forwards to BaseActivity.
 */
package app.crashreport;

import aa.h_2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.w1_2;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment;
import com.facebook.FacebookSdk$GraphRequestCreator;
import com.facebook.b0_2;
import com.facebook.e0_2;
import com.facebook.f0_2;
import com.facebook.g0_2;
import com.facebook.internal.FeatureManager$Callback;
import com.facebook.internal.n0_2;
import com.facebook.internal.s_2;
import com.facebook.internal.u_2;
import com.facebook.q0_2;
import com.facebook.x_2;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.messaging.o_2;

import e7.e_2;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import o2.i_2;
import o2.l_2;
import o2.m_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y6.r1_2;

public final class CallbackDispatcher implements Transformer, FeatureManager$Callback, Consumer,
        OnApplyWindowInsetsListener, FacebookSdk$GraphRequestCreator,
        TransportScheduleCallback, Deferred.DeferredHandler, ComponentFactory, Continuation,
        EventHandler {
    // Selects which callback this instance implements.
    public final int kind;

    /**
     * Accepts any int and nothing checks that kind matches the interface the caller uses, so for
     * example kind 3 passed to accept lands in accept's default branch and is logged as an
     * action-list error.
     */
    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    // Starts the periodic ANR check once, guarded by the crash shield.
    private final void enableAnrReport(boolean enabled) {
        // A false argument leaves everything untouched.
        if (enabled) {
            AtomicBoolean atomicBoolean = d3.c_2.a;
            Class<d3.c_2> cls = d3.c_2.class;
            // Locking d3.c_2's class object serializes concurrent enables; the method returns
            // early when f3.a_2.b(cls) is true, and any Throwable raised inside is passed to
            // f3.a_2.a instead of propagating.
            synchronized (cls) {
                if (f3.a_2.b(cls)) {
                    return;
                }
                try {
                    // getAndSet makes the start run at most once per process: the first caller
                    // reads false and proceeds, every later caller reads true and returns, even if
                    // the scheduling below failed.
                    if (d3.c_2.a.getAndSet(true)) {
                        return;
                    }
                    x_2 sdk = x_2.a;
                    if (q0_2.b()) {
                        d3.c_2.a();
                    }
                    int detectorValue = d3.a_2.a;
                    if (f3.a_2.b(d3.a_2.class)) {
                        return;
                    }
                    try {
                        // Runs d3.a_2.d on executor d3.a_2.b right away (initial delay 0) and then
                        // every 500 ms, about twice per second; a Throwable from scheduling goes
                        // to f3.a_2.a with d3.a_2.class.
                        d3.a_2.b.scheduleAtFixedRate(d3.a_2.d, 0L, 500, TimeUnit.MILLISECONDS);
                    } catch (Throwable th) {
                        f3.a_2.a(th, d3.a_2.class);
                    }
                } catch (Throwable th) {
                    f3.a_2.a(th, cls);
                }
            }
        }
    }

    /**
     * Instances used as a TransportScheduleCallback discard the scheduling outcome, so a non-null
     * exception here is dropped without logging.
     */
    @Override
    public void a(Exception exc) {
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts obj to Throwable, so a non-Throwable item throws ClassCastException;
        // only where it is logged differs by kind.
        switch (this.kind) {
            case 4:
                Throwable th = (Throwable) obj;
                Bitmap bitmap = HLApplication.bitmap;
                Log.e("HLApplication", "initEmotionList: ", th);
                return;
            case 6:
                Throwable th2 = (Throwable) obj;
                AirPhotosFragment.logShowInfoError(th2);
                return;
            case 7:
                Throwable th3 = (Throwable) obj;
                AirPhotosFragment.logLoadDataError(th3);
                return;
            case 8:
                Throwable th4 = (Throwable) obj;
                AirPhotosFragment.logReportListError(th4);
                return;
            default:
                // Any kind other than 4, 6, 7 and 8 ends here, including kinds built for other
                // interfaces.
                Throwable th5 = (Throwable) obj;
                AirPhotosFragment.logActionListError(th5);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 serializes the r1_2 report as JSON text through an e_2 writer built from
                // the four settings held in reportEncoder.q, then returns the text's UTF-8 bytes.
                r1_2 report = (r1_2) obj;
                // getClass() on a null reference throws NullPointerException, so these calls make
                // a missing transform or encoder fail here instead of producing empty output.
                DataTransportReportSender.REPORT_TRANSFORM.getClass();
                n7.c_2 reportEncoder = com.google.firebase.crashlytics.internal.model.serialization.b_2.a;
                reportEncoder.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    e7.d_2 config = (e7.d_2) reportEncoder.q;
                    e_2 jsonWriter = new e_2(stringWriter, config.a, config.b, config.c, config.d);
                    jsonWriter.h(report);
                    jsonWriter.j();
                    jsonWriter.b.flush();
                } catch (IOException e) {
                }
                // An IOException is swallowed, so a failed write still returns whatever text
                // reached stringWriter, possibly zero bytes.
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            default:
                // Every other kind encodes an m7.e_2 message with messageEncoder.v into an
                // in-memory stream; an IOException likewise yields only the bytes written before
                // it.
                m7.e_2 message = (m7.e_2) obj;
                message.getClass();
                a4.e_2 messageEncoder = o_2.a;
                messageEncoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    messageEncoder.v(message, byteArrayOutputStream);
                } catch (IOException e) {
                }
                return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public final void c(boolean enabled) {
        switch (this.kind) {
            case 1:
                if (enabled) {
                    synchronized (e3.a_2.b) {
                        x_2 sdk = x_2.a;
                        if (q0_2.b()) {
                            com.google.gson.internal.e_2.k();
                        }
                        // Kind 1, under the lock e3.a_2.b: the first enable wraps the current
                        // default uncaught exception handler in a new e3.a_2 and installs it; a
                        // repeat call only logs a warning, which keeps the handler from wrapping
                        // itself.
                        if (e3.a_2.c != null) {
                            Log.w("e3.a", "Already enabled!");
                        } else {
                            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                            e3.a_2 crashHandler = new e3.a_2(defaultUncaughtExceptionHandler);
                            e3.a_2.c = crashHandler;
                            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
                        }
                    }
                    u_2 featureManager = u_2.a;
                    // Shield reports are handled only while the CrashShield feature is on; i_2.b
                    // and f3.a_2.b become true only on this path, and f3.a_2.b is set even when no
                    // upload happens because q0_2.b() is false or n0_2.B() is true.
                    if (u_2.b(s_2.CrashShield)) {
                        i_2.b = true;
                        if (q0_2.b() && !n0_2.B()) {
                            File reportDir = o6.b_2.i();
                            File[] files;
                            // A missing directory and a null result from listFiles both become an
                            // empty array, so the loop runs zero times.
                            if (reportDir == null) {
                                files = new File[0];
                            } else {
                                files = reportDir.listFiles(new a7.b_2(4));
                                if (files == null) {
                                    files = new File[0];
                                }
                            }
                            ArrayList arrayList = new ArrayList();
                            int length = files.length;
                            int index = 0;
                            while (index < length) {
                                File file = files[index];
                                index++;
                                c3.d_2 shieldReport = m_2.r(file);
                                // Only files whose parsed c3.d_2 answers true to a() become
                                // requests, each carrying the JSON object {"crash_shield": report
                                // text}.
                                if (shieldReport.a()) {
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        jSONObject.put("crash_shield", shieldReport.toString());
                                        String str = e0_2.i;
                                        // If x_2.b() returned "123", the path would be
                                        // "123/instruments"; a c3.a_2 of type 0 wrapping the
                                        // report is passed along with the request.
                                        String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{x_2.b()}, 1));
                                        arrayList.add(b0_2.r(null, format, jSONObject, new c3.a_2(0, shieldReport)));
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                            // A JSONException drops just that file's request; the batch is built,
                            // handed to n0_2.K and executed on x_2.d() only when at least one
                            // request exists.
                            if (!arrayList.isEmpty()) {
                                g0_2 requestBatch = new g0_2(arrayList);
                                String str2 = e0_2.i;
                                n0_2.K(requestBatch);
                                new f0_2(requestBatch).executeOnExecutor(x_2.d(), new Void[0]);
                            }
                        }
                        f3.a_2.b = true;
                    }
                    u_2 threadCheckManager = u_2.a;
                    u_2.b(s_2.ThreadCheck);
                    return;
                }
                return;
            case 2:
                // Kind 2 gathers stored error-report files passing filter a7.b_2(8), under the
                // same q0_2.b() and n0_2.B() conditions as kind 1.
                if (enabled) {
                    x_2 sdk = x_2.a;
                    if (q0_2.b() && !n0_2.B()) {
                        File reportDir = o6.b_2.i();
                        File[] files;
                        if (reportDir == null) {
                            files = new File[0];
                        } else {
                            files = reportDir.listFiles(new a7.b_2(8));
                            h_2.d(files, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        }
                        ArrayList arrayList2 = new ArrayList();
                        int length2 = files.length;
                        int fileIndex = 0;
                        while (fileIndex < length2) {
                            File file2 = files[fileIndex];
                            fileIndex++;
                            h_2.e(file2, "file");
                            g3.a_2 errorReport = new g3.a_2();
                            String name = file2.getName();
                            h_2.d(name, "file.name");
                            errorReport.a = name;
                            JSONObject reportJson = o6.b_2.n(name);
                            // timestamp defaults to 0 and error_message to null, so a loaded JSON
                            // lacking error_message, such as {"timestamp":5}, fails the check
                            // below and is dropped.
                            if (reportJson != null) {
                                errorReport.c = Long.valueOf(reportJson.optLong("timestamp", 0L));
                                errorReport.b = reportJson.optString("error_message", null);
                            }
                            if (errorReport.b != null && errorReport.c != null) {
                                arrayList2.add(errorReport);
                            }
                        }
                        a7.a_2 comparator = new a7.a_2(7);
                        // Sorting with a7.a_2(7) is skipped for zero or one report, where order
                        // cannot change.
                        if (arrayList2.size() > 1) {
                            Collections.sort(arrayList2, comparator);
                        }
                        JSONArray jSONArray = new JSONArray();
                        // At most 1000 reports enter the JSONArray, but the c3.a_2 of type 3 gets
                        // the whole list: with 1200 valid files, 1000 are sent under
                        // "error_reports" and all 1200 reach that object.
                        for (int index = 0; index < arrayList2.size() && index < 1000; index++) {
                            jSONArray.put(arrayList2.get(index));
                        }
                        o6.b_2.o("error_reports", jSONArray, new c3.a_2(3, arrayList2));
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Kind 3 delegates to enableAnrReport, which ignores false.
                enableAnrReport(enabled);
                return;
            case 11:
                if (enabled) {
                    // Kind 11 does nothing unless q0_2.b() is true; then it registers three new
                    // instances so each reporting feature has its own kind (1 crash, 2 error, 3
                    // ANR).
                    if (!q0_2.b()) {
                        return;
                    }
                    u_2 featureManager = u_2.a;
                    u_2.a(new CallbackDispatcher(1), s_2.CrashReport);
                    u_2.a(new CallbackDispatcher(2), s_2.ErrorReport);
                    u_2.a(new CallbackDispatcher(3), s_2.AnrReport);
                    return;
                }
                return;
            case 12:
                if (enabled) {
                    // Kind 12 adds a new l_2 to the list com.facebook.internal.b0_2.e before
                    // calling b0_2.c(), so it is already listed when that call runs; it is skipped
                    // when f3.a_2.b(m_2.class) is true, and a Throwable is passed to f3.a_2.a.
                    if (f3.a_2.b(m_2.class)) {
                        return;
                    }
                    try {
                        l_2 callback = new l_2();
                        com.facebook.internal.b0_2.e.add(callback);
                        com.facebook.internal.b0_2.c();
                        return;
                    } catch (Throwable th) {
                        f3.a_2.a(th, m_2.class);
                        return;
                    }
                }
                return;
            case 13:
                // Kinds 13, 14 and every unlisted kind each set one static flag on x_2 (m, n or
                // o); a false argument never clears it.
                if (enabled) {
                    x_2.m = true;
                    return;
                }
                return;
            case 14:
                if (enabled) {
                    x_2.n = true;
                    return;
                }
                return;
            default:
                if (enabled) {
                    x_2.o = true;
                    return;
                }
                return;
        }
    }

    @Override
    public Object e(c0.c_2 container) {
        // Kinds 18, 19 and 20 read ExecutorsRegistrar fields a, c and b respectively, calling
        // get() on each request; kind 19 maps to c and kind 20 to b.
        switch (this.kind) {
            case 18:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 19:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 20:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 21:
                // Kind 21 returns the shared l_2.INSTANCE; the executorHolder read does not affect
                // the result.
                com.google.firebase.components.m_2 executorHolder = ExecutorsRegistrar.a;
                return com.google.firebase.concurrent.l_2.INSTANCE;
            case 23:
                return FirebaseInstallationsRegistrar.a(container);
            // Any kind other than 18 to 21 and 23 builds the messaging component from the
            // container.
            default:
                return FirebaseMessagingRegistrar.a(container);
        }
    }

    @Override
    public void f(Provider provider) {
    }

    @Override
    public Object i(com.google.android.gms.tasks.c_2 task) throws IOException {
        boolean enqueued;
        int code;
        // Cases 24 and 25 follow default in the source, but Java picks a case by value, so they
        // still run and break out to return an Integer.
        switch (this.kind) {
            case 22:
                // Kind 22 returns true whenever task.k() is true, even if deleting the report file
                // fails; that only changes which log line is written.
                if (task.k()) {
                    com.google.firebase.crashlytics.internal.common.a_2 sentReport = (com.google.firebase.crashlytics.internal.common.a_2) task.h();
                    String string = "Crashlytics report successfully enqueued to DataTransport: " + sentReport.b;
                    v6.b_2 logger = v6.b_2.a;
                    logger.b(string);
                    File file = sentReport.c;
                    if (file.delete()) {
                        logger.b("Deleted report file: " + file.getPath());
                    } else {
                        logger.d("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                    enqueued = true;
                } else {
                    // A failed enqueue logs the exception from task.g() and returns false, leaving
                    // the report file in place.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.g());
                    enqueued = false;
                }
                return Boolean.valueOf(enqueued);
            default:
                // The default branch reads a Bundle, with task.i allowed to throw IOException;
                // keys are checked in a fixed order, so a bundle holding both registration_id and
                // error yields the registration_id.
                Bundle bundle = (Bundle) task.i(IOException.class);
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                String string2 = bundle.getString("registration_id");
                if (string2 != null) {
                    return string2;
                }
                String string3 = bundle.getString("unregistered");
                if (string3 != null) {
                    return string3;
                }
                String string4 = bundle.getString("error");
                // An error of "RST" maps to INSTANCE_ID_RESET; any other error text becomes the
                // exception message.
                if ("RST".equals(string4)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string4 != null) {
                    throw new IOException(string4);
                }
                // A bundle with none of the three keys is logged with a fresh stack trace and
                // reported as SERVICE_NOT_AVAILABLE, the same as a null bundle.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            case 24:
                // Kind 24 always yields 403 and kind 25 yields -1, without reading the task.
                code = 403;
                break;
            case 25:
                code = -1;
                break;
        }
        return Integer.valueOf(code);
    }

    @Override
    public w1_2 r(View view, w1_2 insets) {
        // Has no kind check: every instance forwards insets to BaseActivity.applyWindowInsets.
        return BaseActivity.applyWindowInsets(view, insets);
    }

    /**
     * Behaves like the one-argument constructor; the second argument is not stored.
     */
    public CallbackDispatcher(int kind, Object unused) {
        this.kind = kind;
    }
}
