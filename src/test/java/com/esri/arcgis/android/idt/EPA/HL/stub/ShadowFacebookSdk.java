package com.esri.arcgis.android.idt.EPA.HL.stub;

import android.content.Context;

import com.facebook.FacebookSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Facebook's install ping (AppEventsLogger.activateApp, at each start of the app):
 * it goes to Facebook's servers after asking the advertising-ID service of the Google Play services
 * app, neither of which is here. Robolectric's binding to that service never answers, so each start
 * would keep one thread of the AsyncTask pool waiting, and once the pool is full no AsyncTask of the
 * app runs. The stand-in sends nothing. Enabled for every test in robolectric.properties.
 */
@Implements(FacebookSdk.class)
public class ShadowFacebookSdk {

    @Implementation
    protected static void publishInstallAsync(Context context, String applicationId) {
    }
}
