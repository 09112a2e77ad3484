// Stand-in for the device's fused location provider (the location service of the Google Play
// services app, which play-services-location's FusedLocationProviderClient talks to). No machine
// here has that app, so the tests and the run command hand out this client instead (a Robolectric
// shadow of LocationServices.getFusedLocationProviderClient). The device's place is a setting: the
// system property "device.location" as "latitude,longitude"; without it the device has no fix.
package com.esri.arcgis.android.idt.EPA.HL.stub;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.Executor;

public final class DeviceLocation {
    public static final String SETTING = "device.location";

    private DeviceLocation() {
    }

    /** The device's place from the setting, or null when it has no fix. */
    public static Location current() {
        String setting = System.getProperty(SETTING);
        if (setting == null || !setting.contains(",")) {
            return null;
        }
        String[] latLng = setting.split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * A client whose last and current location is the setting's place, and whose location requests
     * get that place once, on the given looper or executor. Other calls succeed and do nothing.
     */
    public static FusedLocationProviderClient client() {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(DeviceLocation.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getLastLocation") || name.equals("getCurrentLocation")) {
                        return Tasks.forResult(current());
                    }
                    if (name.equals("requestLocationUpdates") && args.length == 3) {
                        Location location = current();
                        if (location != null) {
                            // (request, executor, receiver) or (request, receiver, looper)
                            boolean onExecutor = args[1] instanceof Executor;
                            Object receiver = onExecutor ? args[2] : args[1];
                            Object where = onExecutor ? args[1] : args[2];
                            Runnable deliver = () -> {
                                if (receiver instanceof LocationCallback) {
                                    ((LocationCallback) receiver).onLocationResult(LocationResult.create(Collections.singletonList(location)));
                                } else if (receiver instanceof LocationListener) {
                                    ((LocationListener) receiver).onLocationChanged(location);
                                }
                            };
                            if (where instanceof Executor) {
                                ((Executor) where).execute(deliver);
                            } else {
                                new Handler(where != null ? (Looper) where : Looper.getMainLooper()).post(deliver);
                            }
                        }
                        return Tasks.forResult(null);
                    }
                    if (name.equals("equals")) {
                        return proxy == args[0];
                    }
                    if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (name.equals("toString")) {
                        return "DeviceLocation client";
                    }
                    return Task.class.isAssignableFrom(method.getReturnType()) ? Tasks.forResult(null) : null;
                });
    }

    /**
     * The device's location settings: a check succeeds while the device has a fix (location on),
     * else it fails as when they can't be changed from the app.
     */
    public static SettingsClient settings() {
        return (SettingsClient) Proxy.newProxyInstance(DeviceLocation.class.getClassLoader(),
                new Class<?>[]{SettingsClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("checkLocationSettings")) {
                        boolean on = current() != null;
                        return on ? Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                                new LocationSettingsStates(true, true, false, true, true, false))))
                                : Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
                    }
                    return method.getName().equals("isGoogleLocationAccuracyEnabled") ? Tasks.forResult(true) : null;
                });
    }
}
