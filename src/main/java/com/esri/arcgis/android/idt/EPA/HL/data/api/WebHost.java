package com.esri.arcgis.android.idt.EPA.HL.data.api;

public class WebHost {

    private static String hostMainUrl = "https://api-host.example/MyEnv/api";

    /** scheme://host[:port] that every host the code names is sent to; null keeps the named hosts. */
    private static String origin;

    public static String getHostMainUrl() {
        // A slash is always added, so set the base URL without one.
        return  hostMainUrl + "/";
    }

    public static void setHostMainUrl(String hostMainUrl) {
        WebHost.hostMainUrl = hostMainUrl;
    }

    /** Points every host the code names at one origin, e.g. "http://127.0.0.1:8080"; paths stay. */
    public static void setHost(String origin) {
        WebHost.origin = origin;
        setHostMainUrl(of(hostMainUrl));
    }

    /** The URL on the set origin, e.g. "https://backend.example/MyEnv/api/x" -> origin + "/MyEnv/api/x". */
    public static String of(String url) {
        return origin == null ? url : url.replaceFirst("^https?://[^/]+", origin);
    }
}
