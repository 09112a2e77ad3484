package com.esri.arcgis.android.idt.EPA.HL.ui;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.DeviceLocation;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

/**
 * For tests that run the app from its start (with @LazyApplication ON): the stand-in web API on a
 * free port and the device at Taipei Main Station around each test; the host is reset after.
 */
public class StandInRule extends ExternalResource {
    private String mainUrl;
    private int port;

    @Override
    protected void before() {
        mainUrl = WebHost.getHostMainUrl();
        port = WebApiServer.start(0);
        System.setProperty(DeviceLocation.SETTING, "25.0478,121.5170");
    }

    @Override
    protected void after() {
        System.clearProperty(DeviceLocation.SETTING);
        WebApiServer.stop(port);
        WebHost.setHost(null);
        WebHost.setHostMainUrl(mainUrl.substring(0, mainUrl.length() - 1));
    }

    /** The stand-in's port (e.g. for WebApiServer.received). */
    public int port() {
        return port;
    }

    /** The stand-in's address, e.g. for an app started by a push rather than the launcher. */
    public String host() {
        return "http://127.0.0.1:" + port;
    }

    /** The launcher, as RunApp starts it, opened with intent (null: from the launcher). */
    public MainActivity startApp(android.content.Intent intent) throws Exception {
        return RunApp.startApp("http://127.0.0.1:" + port, true, intent);
    }

    /** The stand-in's JSON answer to path (GET, or POST of body when given). */
    public JsonElement json(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }
}
