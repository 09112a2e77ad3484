package com.esri.arcgis.android.idt.EPA.HL.data.api.home;

import android.content.Context;
import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.Cache;
import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultParser;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.AirQualityGroup;
import com.esri.arcgis.android.idt.EPA.HL.object.InfoPage;
import com.esri.arcgis.android.idt.EPA.HL.object.MainSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.object.SystemAlert;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.home.SidebarInfo;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQIFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQIFactoryImpl;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.data.HomePageData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.data.HomePageDataImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The home screen's calls: a town's page (GetInfo), the right menu's sites, the about pages and the
 * system announcements. Every method blocks on execute(), so callers run it off the main thread;
 * failures are logged and give null or an empty list.
 */
public class HomePageApiHelper {
    private static final String TAG = HomePageApiHelper.class.getSimpleName();

    private final Context mContext;
    private final EnvApi envApi;
    private final AppSettingsPreference appSettingsPreference;
    // Home pages by request, kept 15 seconds (Cache's default age) so swiping back to a town
    // does not ask again.
    private final HashMap<String, Cache<HomePageData>> homeDataCache = new HashMap<>();

    public HomePageApiHelper(Context context, EnvApi envApi, AppSettingsPreference appSettingsPreference) {
        this.mContext = context;
        this.envApi = envApi;
        this.appSettingsPreference = appSettingsPreference;
    }

    /**
     * The page of the town at x, y (longitude and latitude as text). The readings of HomeData keep
     * their order; those before the "Now" entry are history. Returns null on any failure.
     */
    public HomePageData getHomePageData(String x, String y, boolean isEn, boolean newWeather, String deviceId, String county, String town) {
        String cacheKey = x + "," + y + "," + isEn + "," + newWeather + "," + county + "," + town;
        synchronized (homeDataCache) {
            Cache<HomePageData> cache = homeDataCache.get(cacheKey);
            if (cache != null && !cache.isExpired(System.currentTimeMillis(), 15000)) {
                return cache.getData();
            }
        }
        try {
            Response<ResponseBody> response = envApi.getHomePageData(x, y, isEn, newWeather, deviceId, county, town).execute();
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "getHomePageData: code = " + response.code());
                return null;
            }
            JSONObject result = new JSONObject(ResultParser.parse(response.body().string()));

            JSONArray homeData = result.getJSONArray("HomeData");
            AQIFactory aqiFactory = new AQIFactoryImpl(mContext, isEn);
            AQI[] aqis = new AQI[homeData.length()];
            boolean beforeNow = true;
            for (int i = 0; i < homeData.length(); i++) {
                JSONObject item = homeData.getJSONObject(i);
                if ("Now".equals(item.optString("DataType"))) {
                    beforeNow = false;
                }
                aqis[i] = beforeNow ? aqiFactory.history(item) : aqiFactory.determination(item);
            }

            MainSiteInfo mainSiteInfo = new MainSiteInfo();
            mainSiteInfo.setValueFromJSON(result);
            AirQualityGroup airQualityGroup = new AirQualityGroup(result.optJSONObject("AirQuality"));

            HomePageData homePageData = new HomePageDataImpl(result, aqis, airQualityGroup, mainSiteInfo,
                    result.optString("Announcement", ""));
            synchronized (homeDataCache) {
                homeDataCache.put(cacheKey, new Cache<>(homePageData, System.currentTimeMillis()));
            }
            return homePageData;
        } catch (Exception e) {
            Log.e(TAG, "getHomePageData: ", e);
            return null;
        }
    }

    /** Forgets every kept home page, so the next getHomePageData asks the server. */
    public void clearHomeDataCache() {
        synchronized (homeDataCache) {
            homeDataCache.clear();
        }
    }

    /**
     * The right menu: the site at currentTown (none when null) and the user's favourites. Returns
     * null on any failure.
     */
    public SidebarInfo getSidebarInfoForUser(TownLocation currentTown, PreferenceClass preferenceClass, String version, boolean isEn, boolean newWeather) {
        try {
            String x = currentTown == null ? null : String.valueOf(currentTown.getCenterLocation().x);
            String y = currentTown == null ? null : String.valueOf(currentTown.getCenterLocation().y);
            String authorization = "Bearer " + appSettingsPreference.getLoginSocialToken();
            Response<BaseBean<SidebarInfoBean>> response = envApi.getSidebarInfo(authorization, preferenceClass.getDeviceId(),
                    "Android", x, y, appSettingsPreference.getLoginSocialGuid(), version, isEn, newWeather).execute();
            if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                return new SidebarInfoDataMapper().transform(response.body().getResult());
            }
            Log.e(TAG, "getSidebarInfoForUser: code = " + response.code());
        } catch (Exception e) {
            Log.e(TAG, "getSidebarInfoForUser: ", e);
        }
        return null;
    }

    /**
     * The about pages, in the server's order. The body is a bare JSON array; pages parsed before a
     * failure are kept.
     */
    public List<InfoPage> getNote(boolean isEn) {
        List<InfoPage> infoPages = new ArrayList<>();
        try {
            Response<ResponseBody> response = envApi.getNote("AQI", isEn).execute();
            if (response.isSuccessful() && response.body() != null) {
                JSONArray array = new JSONArray(response.body().string());
                for (int i = 0; i < array.length(); i++) {
                    infoPages.add(new InfoPage(array.getJSONObject(i)));
                }
            } else {
                Log.e(TAG, "getNote: code = " + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, "getNote: error ", e);
        }
        return infoPages;
    }

    /**
     * The system announcements for this app version, newest first as the server sends them.
     */
    public List<SystemAlert> getSystemAnnouncement(String deviceId, boolean isEn) {
        List<SystemAlert> systemAlerts = new ArrayList<>();
        try {
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            Response<ResponseBody> response = envApi.getSystemAnnouncement("Android", version, isEn).execute();
            if (response.isSuccessful() && response.body() != null) {
                JSONArray array = new JSONArray(ResultParser.parse(response.body().string()));
                for (int i = 0; i < array.length(); i++) {
                    systemAlerts.add(new SystemAlert(array.getJSONObject(i)));
                }
            } else {
                Log.e(TAG, "getSystemAnnouncement: code = " + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, "getSystemAnnouncement: ", e);
        }
        return systemAlerts;
    }
}
