/*
 * Fetches the data a home-screen widget shows and reports it through a Callback, choosing between
 * a recent cache, a GPS fix and a saved town according to the widget settings. getData picks the
 * path. The GPS path uses a recent last-known location or else requests live updates, with a
 * 30-tick countdown that falls back to the first favourite town if no fix arrives. Every path that
 * reaches the API goes through getWidgetData, which caches a successful result. The countdown, the
 * location callback and the fetch flag are state shared across these asynchronous steps.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.data.api.widget.WidgetApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingManager;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.List;

public class WidgetDataHelper {
  private String TAG = "WidgetDataHelper";
  private HLApplication application;
  private Callback callback;
  private LocationRequest locationRequest;
  private FusedLocationProviderClient fusedLocationClient;

  private WidgetSettingManager widgetSettingManager;

  private boolean isEn;
  /**
   * True while no API request is outstanding. It is set false once a request starts and reset in
   * both success and fail, so calls to getWidgetData made in between are dropped, not queued.
   */
  private boolean isNotFetching = true;
  /**
   * Remaining ticks of the location-wait countdown; setCountDownTimer(true) resets it to 30.
   */
  private int countDown = 30; // 秒
  private Handler countDownHandler;
  /**
   * Each run decrements countDown and reposts itself one second later. The first run is called
   * directly from setCountDownTimer, so 30 becomes 29 at once and reaches 0 about 29 seconds
   * later. At that point location updates are stopped and the first favourite town is used
   * instead.
   */
  private final Runnable countDownRunnable = new Runnable() {
    @Override
    public void run() {
      countDown--;
      if (countDown == 0) {
        // 時間到
        fusedLocationClient.removeLocationUpdates(locationCallback);
        checkFavoriteTown();
      } else {
        countDownHandler.postDelayed(countDownRunnable, 1000);
      }
    }
  };
  /**
   * Takes the first fix after requestLocationUpdates. It cancels the countdown, fetches data for
   * the fix (or falls back to the favourite town on a null result), then unregisters itself so
   * only one fix is used.
   */
  private final LocationCallback locationCallback = new LocationCallback() {
    @Override
    public void onLocationResult(LocationResult locationResult) {
      setCountDownTimer(false);
      if (locationResult == null) {
        checkFavoriteTown();
      } else {
        Location location = locationResult.getLastLocation();
        getWidgetData(location.getLongitude(), location.getLatitude(), null, null);
      }
      fusedLocationClient.removeLocationUpdates(locationCallback);
    }
  };


  public enum Error {
    NO_INTERNET, NO_LOCATION, API_FAILURE
  }

  public interface Callback {
    void onError(Error error);
    void onSuccess(WidgetDataBean bean);
  }

  /**
   * The language flag is read once here, so this instance keeps the locale it was created with.
   */
  public WidgetDataHelper(HLApplication application, Callback callback) {
    this.application = application;
    this.callback = callback;
    isEn = application.isNotChineseLocale();
    widgetSettingManager = new WidgetSettingManager(application);
  }


  // Shared Preferences
  private SharedPreferences getCachePreferences(Context context) {
    // 使用Context.MODE_PRIVATE表示创建的偏好设置不可被其他Application访问，也是默认的打开模式。
    return context.getSharedPreferences("widget_cache_preference", Context.MODE_PRIVATE);
  }

  // cache & last update time
  private WidgetDataBean getDataCache(Context context){
    // A missing key gives null, which Gson turns into a null bean. Parse errors are logged and
    // also yield null, so callers treat both as "no cache".
    String cacheString = getCachePreferences(context).getString("widget_cache", null);
    WidgetDataBean cacheData = null;
    try {
      cacheData = new Gson().fromJson(cacheString, WidgetDataBean.class);
    } catch (Exception e) {
      Log.e(TAG, "getDataCache: ", e);
    }
    return cacheData;
  }

  /**
   * The JSON and its timestamp are written in one commit, so the time getLastUpdateTime reads
   * belongs to the cached bean. Null data writes nothing and leaves the previous cache in place.
   */
  private void setDataCache(WidgetDataBean data, long updateTime, Context context) {
    if (data != null) {
      try {
        String cacheString = new Gson().toJson(data);
        getCachePreferences(context).edit()
            .putString("widget_cache", cacheString)
            .putLong("widget_update_time", updateTime)
            .commit();
      } catch (Exception e) {
        Log.e(TAG, "setDataCache: ", e);
      }
    }
  }

  /**
   * Returns 0 when nothing was ever cached, which makes the 30-second age check in getData fail.
   */
  private long getLastUpdateTime(Context context) {
    return getCachePreferences(context).getLong("widget_update_time", 0);
  }


  /**
   * True when updateTime is at most 900000 ms (15 minutes) old. It checks the age of the last
   * known location, not the data cache. A timestamp in the future gives a negative difference and
   * counts as valid.
   */
  private boolean isTimeValid(long updateTime) {
    long currentTime = System.currentTimeMillis();
    long timeDiff = currentTime - updateTime;
    return timeDiff <= 900000L;
  }


  // 依照設定方式取得資料
  public void getData() {
    WidgetDataBean cacheData = getDataCache(application);
    boolean isSettingHasChanged = widgetSettingManager.isSettingHasChanged();
    // 快取 30 秒內有效
    boolean isTimeValid = System.currentTimeMillis() - getLastUpdateTime(application) <= 30000L;

    // All three conditions must hold. For example, data cached 20 s ago with unchanged settings is
    // returned without touching the network; at 31 s, or after a settings change, a fresh fetch
    // follows.
    if (cacheData != null && isTimeValid && !isSettingHasChanged) {
      // 有快取、時間內、設定沒更動就使用快取
      callback.onSuccess(cacheData);
      Log.d(TAG, "getData: use cache");

    } else {
      // The settings are recorded as applied before the outcome is known, so this happens even
      // when the fetch below ends in an error.
      widgetSettingManager.setSettingApplied();

      if (ContextUtils.isNetworkConnected(application)){
        switch (widgetSettingManager.getSelectedLocationOption()) {
          case GPS:
            boolean isLocationGranted = ContextUtils.isBackgroundLocationGranted(application);
            boolean isGpsEnable = ContextUtils.isGpsEnabled(application);
            boolean isAllowForegroundService = ContextUtils.canLaunchForegroundServiceInBackground(application);
            // GPS needs background location permission and GPS switched on; otherwise NO_LOCATION
            // is reported at once without asking for a fix.
            if (isLocationGranted && isGpsEnable) {
              startLocationService();
              Log.d("WidgetDataHelper", "startLocationService");
            } else {
              callback.onError(Error.NO_LOCATION);
              Log.d("WidgetDataHelper", "GPS NO_LOCATION" + " \n"
                      + "isLocationGranted:" + isLocationGranted + ", \n"
                      + "isGpsEnable:" + isGpsEnable + ", \n"
                      + "isAllowForegroundService: " + isAllowForegroundService);
            }
            break;

          case Specific:
            TownLocation specificLocation = widgetSettingManager.getSelectedSpecificLocation();
            if (specificLocation != null) {
              // A chosen town is fetched at its centre point, and its county and town names
              // replace those from the API.
              checkFavoriteTown(specificLocation);
              Log.d("WidgetDataHelper", "checkFavoriteTown " + specificLocation.getCounty() + " " + specificLocation.getTown());
            } else {
              callback.onError(Error.NO_LOCATION);
              Log.d("WidgetDataHelper", "Favorite NO_LOCATION");
            }
            break;
        }

      } else {
        callback.onError(Error.NO_INTERNET);
      }
    }

  }


  /**
   * Location permission was already checked in getData before this is called.
   */
  @SuppressLint("MissingPermission")
  private void startLocationService(){
    if (fusedLocationClient == null) {
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(application);
    }
    // The request is built once per helper and reused: a 1-second interval and high accuracy,
    // since only the first fix is used.
    if (locationRequest == null) {
      LocationRequest request = LocationRequest.create();
      locationRequest = request;
      // 更新間隔改為 1 秒
      request.setInterval(1000L);
      request.setFastestInterval(1000L);
      // 優先度 100：高準確度
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
      @Override
      public void onComplete(@NonNull Task<Location> task) {
        // A last location at most 15 minutes old is used directly. A stale or missing one leads to
        // live updates, with the countdown as the fallback if no fix arrives.
        if(task.isSuccessful()&&task.getResult()!=null){
          if (isTimeValid(task.getResult().getTime())) {
            Location location = task.getResult();
            getWidgetData(location.getLongitude(), location.getLatitude(), null, null);
          } else {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            //  詢問過的位置要求GPS開啟了，如果沒開成功可能還是要依賴CountDown
            setCountDownTimer(true);
          }

        } else{
          fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
          //  詢問過的位置要求GPS開啟了，如果沒開成功可能還是要依賴CountDown
          setCountDownTimer(true);
        }

      }
    });

  }

  /**
   * Enabling resets countDown to 30 and runs the first tick synchronously. Disabling removes
   * pending ticks and drops the handler, so the next enable creates a new one.
   */
  private void setCountDownTimer(boolean enable){
    if (enable){
      if (countDownHandler==null){
        countDownHandler = new Handler(Looper.getMainLooper());
      }
      countDown = 30;
      countDownRunnable.run();

    } else {
      if (countDownHandler!=null){
        countDownHandler.removeCallbacks(countDownRunnable);
      }
      countDownHandler = null;
    }
  }

  /**
   * The centre's x is used as longitude and y as latitude. A town name with "/" keeps only the
   * part before the first slash, e.g. "A/B" becomes "A". A name that is only "/" splits into an
   * empty array and stays unchanged.
   */
  private void checkFavoriteTown(TownLocation townLocation){
    if (townLocation!=null && townLocation.getCenterLocation()!=null){
      double lon = townLocation.getCenterLocation().x;
      double lat = townLocation.getCenterLocation().y;

      String fav_county = townLocation.getCounty();
      String fav_town = townLocation.getTown();
      if (fav_town.contains("/")) {
        String[] temp = fav_town.split("/");
        if(temp.length>0)
          fav_town = temp[0];
      }
      getWidgetData(lon, lat, fav_county, fav_town);

    } else {
      callback.onError(Error.NO_LOCATION);
    }
  }

  /**
   * Fallback when the GPS wait runs out or returns nothing: uses the first favourite from the
   * database, or reports NO_LOCATION if there are none.
   */
  private void checkFavoriteTown(){
    List<TownLocation> favList = application.sqlHelper.selectFavoriteLocation();
    if (favList.size()>0){
      checkFavoriteTown(favList.get(0));
    } else {
      callback.onError(Error.NO_LOCATION);
    }
  }


  /**
   * County and town are passed only for saved locations. GPS calls pass null, so the names from
   * the API response are kept.
   */
  private void getWidgetData (double longitude, double latitude, String fav_county, String fav_town) {
    if (isNotFetching){
      new WidgetApiHelper(application).getWidgetData(longitude, latitude, isEn,
          new WidgetDataCallback() {
            @Override
            public void success(WidgetDataBean bean) {
              // Both names must be present for the bean to be overridden.
              if (fav_county!=null && fav_town!=null){
                bean.setCounty(fav_county);
                bean.setTown(fav_town);
              }

              // The cache is written before onSuccess, so a getData call made from the callback
              // already sees the new data.
              setDataCache(bean, System.currentTimeMillis(), application);
              callback.onSuccess(bean);
              finishFetching();
            }

            @Override
            public void fail(String message) {
              finishFetching();
              callback.onError(Error.API_FAILURE);
            }
          });
      isNotFetching = false;
    }
  }

  private void finishFetching(){
    isNotFetching = true;
  }


}
