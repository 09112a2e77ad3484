/*
 * Serves GetLevels from a local HttpServer and checks that fetched suggestion levels reach the AQI
 * advice, and that a later error answer leaves the earlier levels in use. The first request gets a
 * 200 with one suggestion, A1; every later request gets a 500. WebHost's main URL is pointed at
 * the server for the test and restored in finally. After each fetch, AQIFactoryImpl turns the code
 * A1 into its advice text.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQIFactoryImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSuggestionsTest {

    /**
     * The home page fetches the level list, and the AQI card then shows the advice it names; a later
     * error answer to the levels request leaves it the levels fetched before.
     */
    @Test
    public void fetchedLevelsGiveTheActivityAdviceShownAndAnErrorAnswerKeepsThem() throws Exception {
        AtomicInteger answers = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/MyEnv/api/v4/SiteInfo/GetLevels", exchange -> {
            // getAndIncrement returns 0 only for the first request, so requests 2 and later get
            // the 500 error body.
            boolean first = answers.getAndIncrement() == 0;
            byte[] body = (first
                    ? "{\"Result\":{\"Suggestion\":{\"A1\":{\"Text\":\"適合戶外活動\",\"Text_en\":\"Go outside\"}}}}"
                    : "{\"Message\":\"An error has occurred.\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The current main URL is saved here, and finally sets it back without its last character.
        String host = WebHost.getHostMainUrl();
        try {
            WebHost.setHostMainUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/MyEnv/api");
            Context context = ApplicationProvider.getApplicationContext();
            // The fetched levels are what AQIFactoryImpl looks up, so A1 maps to the Text of the
            // first answer.
            new GetLevelsFactory(context, false).remote().levels();
            AQI aqi = new AQIFactoryImpl(context, false).determination(new JSONObject("{\"SuggestionIconCode\":[\"A1\"]}"));
            assertEquals("適合戶外活動", aqi.activities()[0].description());

            // The second fetch gets the 500, and any exception from it is swallowed so the levels
            // left behind can be checked.
            try {
                new GetLevelsFactory(context, false).remote().levels();
            } catch (Exception e) {
                // the error answer is refused, as on the home page
            }

            // Two answers shows that the second fetch did reach the server, so the unchanged
            // advice below comes from levels kept after an error answer.
            assertEquals(2, answers.get());
            aqi = new AQIFactoryImpl(context, false).determination(new JSONObject("{\"SuggestionIconCode\":[\"A1\"]}"));
            assertEquals("適合戶外活動", aqi.activities()[0].description());
        } finally {
            WebHost.setHostMainUrl(host.substring(0, host.length() - 1));
            server.stop(0);
        }
    }
}
