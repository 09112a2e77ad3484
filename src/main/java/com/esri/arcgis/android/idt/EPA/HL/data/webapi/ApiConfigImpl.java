/*
 * Implements ApiConfig by returning the main host URL from WebHost's static getHostMainUrl on each
 * call.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.webapi;

import android.content.Context;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;

public class ApiConfigImpl implements ApiConfig {
    private final Context context;

    public ApiConfigImpl(final Context context) {
        this.context = context;
    }

    @Override
    public String hostMain() {
        return WebHost.getHostMainUrl();
    }
}
