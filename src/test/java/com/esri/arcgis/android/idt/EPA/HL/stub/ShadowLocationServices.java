package com.esri.arcgis.android.idt.EPA.HL.stub;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Hands the app the device-location stand-in (DeviceLocation) instead of the clients that would
 * talk to the Google Play services app (fused location, location settings). Enabled for every test
 * in robolectric.properties.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return DeviceLocation.client();
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return DeviceLocation.client();
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return DeviceLocation.settings();
    }
}
