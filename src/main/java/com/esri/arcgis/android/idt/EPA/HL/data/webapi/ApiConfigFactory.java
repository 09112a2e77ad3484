/*
 * Each config() call builds a new ApiConfigImpl and passes it the Context given to this factory.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.webapi;

import android.content.Context;

public class ApiConfigFactory {

    private final Context context;

    public ApiConfigFactory(final Context context) {
        this.context = context;
    }

    public ApiConfig config() {
            return new ApiConfigImpl(this.context);
    }
}
