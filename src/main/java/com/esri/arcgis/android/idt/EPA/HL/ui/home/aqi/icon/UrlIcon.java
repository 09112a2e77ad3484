/*
 * Turns a URL into an Icon by wrapping it in a RemoteDrawable built with the stored context.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.RemoteDrawable;

public class UrlIcon implements Icon {

    private final Context context;
    private final String url;

    public UrlIcon(final Context context, final String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public Drawable drawable() {
        // Each call builds a new RemoteDrawable and starts its load before returning it, so
        // nothing is cached between calls.
        final RemoteDrawable drawable = new RemoteDrawable(context, url);
        drawable.load();
        return drawable;
    }
}
