/*
 * Wraps the fused location provider so several listeners share one stream of position updates. The
 * constructor builds the callback and the request; start registers them on the main looper, each
 * result with a location is cached and passed to every registered listener, and stop unregisters.
 * start and stop are meant to be called in pairs, tracked by _isStarted, and listeners can be
 * added or removed at any time.
 */
package com.esri.arcgis.android.idt.EPA.HL.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.HashSet;

/**
 * 定位功能管理物件
 */
public class FusedLocationManager {

  private final String TAG = "FusedLocationManager";
  public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
  public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
      UPDATE_INTERVAL_IN_MILLISECONDS / 2;

  private final LocationCallback mLocationCallback;
  private FusedLocationProviderClient mLocationProviderClient;
  protected LocationRequest mLocationRequest;
  private Location mLastLocation;
  private boolean _isStarted = false; // 此物件Start()與Stop()是否成對執行用的flag

  // 此處用HashSet是避免一個Listener重加多次
  private final HashSet<LocationListener> mLocationListenerSet = new HashSet<LocationListener>();

  public FusedLocationManager(Context context) {
    // Updates are delivered on the main looper (see start), so listeners run on the main thread;
    // results with no location are dropped and leave the cached one untouched.
    mLocationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(@NonNull LocationResult locationResult) {
        if (locationResult.getLastLocation() != null) {
          mLastLocation = locationResult.getLastLocation();
          for (LocationListener l_iListener : mLocationListenerSet)
            l_iListener.onLocationChanged(mLastLocation);
        }
      }
    };

    mLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    createLocationRequest();
  }

  public void addLocationListener(LocationListener listener) {
    mLocationListenerSet.add(listener);
  }

  public void createLocationRequest() {
    // Asks for an update every 1000 ms but accepts them as often as every 500 ms, lets them be
    // batched up to 1000 ms, waits for an accurate first fix and rejects fixes older than 1000 ms.
    mLocationRequest = new LocationRequest.Builder(100, UPDATE_INTERVAL_IN_MILLISECONDS)
        .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
        .setMaxUpdateDelayMillis(Math.max(0L, UPDATE_INTERVAL_IN_MILLISECONDS))
        .setWaitForAccurateLocation(true)
        .setMaxUpdateAgeMillis(UPDATE_INTERVAL_IN_MILLISECONDS)
        .build();
  }

  /**
   * Returns null until the first update arrives after start.
   */
  public Location getLocation() {
    return mLastLocation;
  }

  public void removeLocationListener(LocationListener listener) {
    mLocationListenerSet.remove(listener);
  }

  /**
   * 開始接收定位資料
   */
  @SuppressLint("MissingPermission")
  public void start() {
    if (mLocationRequest == null) {
      createLocationRequest();
    }

    if (mLocationProviderClient != null) {
      _isStarted = true;
      mLocationProviderClient.requestLocationUpdates(
          mLocationRequest, mLocationCallback, Looper.getMainLooper());
    }
  }

  /**
   * 停止接收定位資料
   */
  public void stop() {
    // Without this guard, calling stop before start would ask the client to remove a callback that
    // was never registered.
    if (!_isStarted) {
      return;
    }

    if (mLocationProviderClient != null)
      mLocationProviderClient.removeLocationUpdates(mLocationCallback);
    _isStarted = false;
  }

  public interface LocationListener {
    public void onLocationChanged(Location location);
  }
}
