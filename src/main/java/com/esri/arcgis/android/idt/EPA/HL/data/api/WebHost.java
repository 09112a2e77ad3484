package com.esri.arcgis.android.idt.EPA.HL.data.api;

public class WebHost {

    private static String hostMainUrl = "https://api-host.example/MyEnv/api";

    public static String getHostMainUrl() {
        // A slash is always added, so set the base URL without one.
        return  hostMainUrl + "/";
    }

    public static void setHostMainUrl(String hostMainUrl) {
        WebHost.hostMainUrl = hostMainUrl;
    }
}
