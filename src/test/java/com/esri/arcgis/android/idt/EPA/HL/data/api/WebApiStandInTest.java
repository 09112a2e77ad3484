/*
 * Checks two network paths. The first fetches one-stop case lists from a local web API server for
 * a signed-in Google member. The second builds the SSL socket factory while one stored certificate
 * file is damaged.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopCaseSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebApiStandInTest {

    /** A Google member's one-stop cases reach the case list, found by the hashed e-mail the app sends. */
    @Test
    public void signedInMemberGetsTheirOneStopCases() throws Exception {
        // Saved before any change, so the finally block can restore WebHost even when an assertion
        // fails.
        String host = WebHost.getHostMainUrl();
        int port = WebApiServer.start(0);
        try {
            WebHost.setHost("http://127.0.0.1:" + port);
            Context context = ApplicationProvider.getApplicationContext();
            OneStopApiHelper.saveOneStopAPICertificate(context, "google", "tester@example.com", "");
            List<String> cases = new ArrayList<>();
            new OneStopApiHelper(context, new AppSettingsPreference(context)).getOneStopCaseSummaryList(new ResultListener<List<OneStopCaseSummary>>() {
                @Override
                public void onSuccess(List<OneStopCaseSummary> result) {
                    for (OneStopCaseSummary c : result) {
                        // Each case becomes "displayId caseState". An error is added as its
                        // toString, so a failure shows up in the assertion message.
                        cases.add(c.displayId + " " + c.caseState);
                    }
                }

                @Override
                public void onError(Exception e) {
                    cases.add(e.toString());
                }
            });
            // Polls up to 500 × 10 ms, idling the main looper so the listener can be called on it.
            for (int i = 0; i < 500 && cases.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Order matters here: the list must match the server's order of the two cases.
            assertEquals(List.of("A113050001 申請中", "A113040007 結案"), cases);
        } finally {
            WebHost.setHost(null);
            WebHost.setHostMainUrl(host.substring(0, host.length() - 1));
            WebApiServer.stop(port);
        }
    }

    /** A damaged stored copy of one bundled certificate is skipped; the app's SSL setup still builds. */
    @Test
    public void damagedCertificateCopyDoesNotStopTheSslSetup() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Creates or truncates this file in filesDir and fills it with text that cannot be parsed
        // as a certificate.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "ienv_20231213.cer"))) {
            out.write("not a certificate".getBytes());
        }
        // Only checks that a factory comes back, so the damaged file must neither make
        // getSocketFactory throw nor return null.
        assertNotNull(SSLHelper.getSocketFactory(context));
    }
}
