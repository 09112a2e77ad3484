/*
 * Collects the calls for settings, alert preferences, favorite locations and social login/logout
 * into blocking helpers over EnvApi. Most methods read the login GUID and token from
 * AppSettingsPreference, add a Bearer authorization, and run the Retrofit call synchronously with
 * execute(). Many of them unwrap successful bodies through ResultParser.parse before mapping the
 * JSON into app objects such as TWCounty, AppLevels, SystemSetting, PreferenceClass and
 * TownLocation. Failures are logged under TAG and reported as an empty list, null, false or a
 * partly filled object; writes report only through the log. loadFavoriteLocation and
 * updateFavoriteLocation share one town/site text format, so a change to one needs the matching
 * change in the other.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.settings;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultParser;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.AppLevels;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.object.SystemSetting;
import com.esri.arcgis.android.idt.EPA.HL.object.TWCounty;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import com.google.maps.android.geometry.Point;

public class SettingsApiHelper {
    private static final String TAG = SettingsApiHelper.class.getSimpleName();

    private EnvApi envApi;
    private AppSettingsPreference appSettingsPreference;
    /**
     * Read only by updateUserPreferences. It casts the application context to HLApplication to get
     * the FCM token, and queries the content resolver for the system location mode.
     */
    private Context mContext;

    public SettingsApiHelper(Context appContext, EnvApi envApi, AppSettingsPreference appSettingsPreference) {
        mContext = appContext;
        this.envApi = envApi;
        this.appSettingsPreference = appSettingsPreference;
    }
    
    /**
     * Each element of the parsed array becomes one TWCounty, in response order. If parsing throws
     * partway through, the counties added so far are still returned, so the result can be partial
     * or empty but is never null.
     */
    public List<TWCounty> getAllSites(boolean needAllInfo) {
        List<TWCounty> sites = new ArrayList<>();

        try {
            String token = appSettingsPreference.getLoginSocialToken();
            // The Bearer prefix is added even when the token is empty, unlike the read methods
            // that leave authorization null.
            Response<ResponseBody> execResult = envApi.getCityTownList("Bearer " + token, needAllInfo).execute();

            if (execResult.isSuccessful()) {
                String rawResult = execResult.body().string();
                String result = ResultParser.parse(rawResult);
                
                JSONArray jsonSites = new JSONArray(result);
                for(int i=0; i<jsonSites.length(); i++) {
                    JSONObject jsonSite = jsonSites.getJSONObject(i);
                    
                    TWCounty county = new TWCounty(jsonSite);
                    sites.add(county);
                }
            }else {
                int code = execResult.code();
                Log.e(TAG, "getAllSites: code = " + code + "; " + execResult.errorBody().string());
            }

        }catch (Exception e){
            // No site information.
            Log.e(TAG, "getAllSites: ", e);
        }
        
        return sites;
    }

    /**
     * Requests levels for the platform Android, with false as the last flag. AppLevels is built
     * only from the AirQualityLevels object of the parsed result. An HTTP error, a missing member
     * or any exception returns null.
     */
    public AppLevels getAllLevels() {
        AppLevels appLevels = null;
        
        try {

            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();
            String authorization = "Bearer " + token;

            Response<ResponseBody> execResult = envApi.getAllLevels(authorization, "Android", false).execute();

            if(execResult.isSuccessful()) {
                String body = execResult.body().string();
                String result = ResultParser.parse(body);
                JSONObject levelObj = (new JSONObject(result)).getJSONObject("AirQualityLevels");

                appLevels = new AppLevels(levelObj);
            } else {
               int code = execResult.code();
               String msg = execResult.errorBody().string();
                Log.e(TAG, "getAllLevels: code = " + code + "; msg = " + msg);
            }
                

        }catch(Exception e){
            Log.e(TAG, "getAllLevels: error ", e );
        }
        return appLevels;
    }
    
    public SystemSetting getSystemSettings(String Version, String Setting, boolean WithUserGUID, boolean AllData) {
        SystemSetting sysSetting = null;
        
        try{

            String loginGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();
            // When WithUserGUID is false, an empty string is sent in place of the logged-in GUID,
            // so the settings requested are not tied to that user.
            String userGuid = (! WithUserGUID)? "": loginGuid;
            String authorization = "Bearer " + token;

            Response<ResponseBody> execResult = envApi.getSystemSettings(authorization, Version, "Android", userGuid, Setting, AllData)
                    .execute();

            if(execResult.isSuccessful()) {
                String body = execResult.body().string();
                String result = ResultParser.parse(body);
                // Returns null on an HTTP error or any exception, so callers must handle a missing
                // SystemSetting.
                sysSetting = new SystemSetting(new JSONObject(result));
            } else {
                int code = execResult.code();
                String msg = execResult.errorBody().string();
                Log.e(TAG, "getSystemSettings: code = " + code + "; " + msg );
            }


        }catch (Exception e ){
            // No system setting information.
            Log.e(TAG, "getSystemSettings: ", e);
        }
        
        return sysSetting;
    }

    /**
     * Always returns a PreferenceClass created from deviceID, even on failure. Each object of the
     * result array is passed to parserJSON in turn. A failed call, an empty result or an exception
     * partway through leaves the object with only what was applied up to that point.
     */
    public PreferenceClass loadUserPreferences(String deviceID) {
        PreferenceClass prefer = new PreferenceClass(deviceID);
        String res = null;
        try{

            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();
            String authorization = null;
            // An empty token sends no authorization at all, rather than a bare Bearer prefix.
            if(!token.equals("")) authorization = "Bearer " + token;
                
            Response<ResponseBody> execResult = envApi.getUserAlertSetting(authorization, deviceID, userGuid)
                    .execute();

            if(execResult.isSuccessful()){
                String body = execResult.body().string();
                res = ResultParser.parse(body);
                Log.d(TAG, "loadUserPreferences: result = " + res);
                if(res.equals(""))
                    Log.e(TAG, "loadUserPreferences: Result is EMPTY!");

                else{
                    // Normal Parsing
                    JSONArray array = new JSONArray(res);
                    for(int i=0; i<array.length(); i++){
                        JSONObject item = array.getJSONObject(i);
                        
                        prefer.parserJSON(item);
                    }
                }
                
            }
            
        } catch (Exception e){
            Log.e(TAG, "loadUserPreferences: ", e);
        }
        
        return prefer;
    }

    /**
     * Serializes pref, the location, the app version, the FCM token and the GPS state into one
     * JSON body and posts it. Nothing is returned. A successful HTTP status whose body lacks the
     * fixed success text is still logged as an error.
     */
    public void updateUserPreferences(PreferenceClass pref, double longitude, double latitude, String appVersion) {
        try {
            HLApplication hlApplication = (HLApplication) mContext.getApplicationContext();
            
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();
            String authorization = "Bearer " + token;


            JSONObject jsonPost = new JSONObject();
            // UserGUID is included only when logged in. DeviceID and the other fields are always
            // sent.
            if(!"".equals(userGuid)) jsonPost.put("UserGUID", userGuid);
            jsonPost.put("DeviceID", pref.getDeviceId());
            jsonPost.put("DeviceToken", pref.getDeviceToken());
            jsonPost.put("FirebaseToken", hlApplication.getFcmToken());
            jsonPost.put("AIRAlert", pref.getAIRAlert());
            jsonPost.put("AirPSILevel", pref.getAIRPSILevel());
            jsonPost.put("AirPM25RankLevel", pref.getAIRPM25Level());
            jsonPost.put("AirPM10Level", pref.getAIRPM10Level());
            jsonPost.put("AirO3Level", pref.getAIRO3Level());
            jsonPost.put("UVIAlert", pref.getUVIAlert());
            jsonPost.put("UVILevel", pref.getUVILevel());
            jsonPost.put("Version", appVersion);
            jsonPost.put("AirPM25Level", pref.getAIRPM25Value());
            jsonPost.put("WarningAlert", pref.getWarningAlert());
            jsonPost.put("EarthQuakeAlert", pref.getEarthQuakeAlert());
            // A coordinate of exactly 0 is treated as unknown and left out. For example, longitude
            // 0 with latitude 23.5 sends only Y.
            if(longitude != 0) jsonPost.put("X", longitude);
            jsonPost.put("O3Alert", pref.getO3Alert());
            if(latitude != 0) jsonPost.put("Y", latitude);
            jsonPost.put("AirQualityAlert", pref.getAirQualityAlert());
            jsonPost.put("TyphoonAlert", pref.getTyphoonAlert());
            jsonPost.put("LowTempAlert", pref.getLowTempAlert());
            jsonPost.put("HighTempAlert", pref.getHighTempAlert());
            jsonPost.put("DebrisFlowAlert", pref.getDebrisFlowAlert());
            jsonPost.put("FloodAlert", pref.getFloodAlert());
            jsonPost.put("HeavyRainAlert", pref.getHeavyRainAlert());

            jsonPost.put("AirProtect", pref.getAirProtect());
            jsonPost.put("AirProtectTurnOffNight", pref.getAirProtectTurnOffNight());

            if(mContext != null) {
                // If the LOCATION_MODE setting is missing, mode stays 0, which equals
                // LOCATION_MODE_OFF, so GPS is reported as off.
                int mode = 0;
                try {
                    mode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                
                boolean GPS_enable = mode != Settings.Secure.LOCATION_MODE_OFF;
                // Sent as the string "true" or "false", not as a JSON boolean.
                jsonPost.put("isGPSOn", (GPS_enable == true)? "true": "false");
            }
            jsonPost.put("SiteAnnocementAlert", pref.getSitesAlert());
            jsonPost.put("CaseStatusAlert", pref.getOneStopAlert());
            
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            RequestBody reqBody = RequestBody.create(jsonPost.toString(), JSON);

            Response<ResponseBody> execResult = envApi.updateUserAlertSetting(authorization, reqBody).execute();

            int code = execResult.code();
            if(execResult.isSuccessful()){
                String res = execResult.body().string();
                // A 2xx status alone does not count as success here. The body must also contain
                // the fixed success text.
                if(res.contains("成功"))
                    Log.d(TAG, "updateUserPreferences: OK Msg = " + res);
                else
                    Log.e(TAG, "updateUserPreferences: Code = " + code + "; Error Msg = " + res);
            }else{
                String error = execResult.errorBody().string();
                Log.e(TAG, "updateUserPreferences: Code = " + code + "; Error Msg = " + error);
            }
            
        }catch(Exception e){
            Log.e(TAG, "updateUserPreferences: Error ", e);
        }
    }

    /**
     * Returns one Hashtable per saved location, holding the Sort value under Order and a
     * TownLocation under TownLocation. Entries follow the response order, not Sort. An HTTP error
     * gives an empty list, but any exception gives null, so callers must check for both.
     */
    public List<Hashtable<String, Object>> loadFavoriteLocation(PreferenceClass pref, boolean isEn) {
        String response = "";
        List<Hashtable<String, Object>> array = new ArrayList<>();
        
        try{
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();
            String authorization = "Bearer " + token;

            Response<ResponseBody> execResult = envApi.getUserFavoriteLocation(authorization, pref.getDeviceId(), userGuid, isEn)
                    .execute();

            if(execResult.isSuccessful()){
                response = ResultParser.parse(execResult.body().string());

                JSONArray jsonLocations = new JSONArray(response);
                for (int i = 0; i < jsonLocations.length(); i++) {
                    Hashtable<String, Object> obj = new Hashtable<>();
                    JSONObject locInfo = jsonLocations.getJSONObject(i);
                    String county = locInfo.getString("County");
                    String town = locInfo.getString("Town");
                    String siteName = locInfo.getString("SiteName");
                    String locationType = locInfo.getString("LocationType");
                    String siteType = locInfo.getString("SiteType");

                    String isAlertStr = locInfo.getString("isAlert");
                    // Only a value whose text is exactly "1" marks the location as alerting; "0"
                    // or any other text clears it.
                    boolean isAlert = (isAlertStr != null) && isAlertStr.equalsIgnoreCase("1");

                    int sort = locInfo.getInt("Sort");
                    double x = locInfo.getDouble("X");
                    double y = locInfo.getDouble("Y");

                    TownLocation townLocation = new TownLocation();
                    townLocation.setCounty(county);

                    // A non-empty SiteName is joined to the town with a slash. For example, town A
                    // with site B is stored as "A/B", which updateFavoriteLocation splits back
                    // apart.
                    if (siteName.length() > 0)
                        town += "/" + siteName;
                    townLocation.setTown(town);
                    townLocation.setCenterLocation(new Point(x, y));

                    townLocation.setSiteType(siteType);
                    townLocation.setAlert(isAlert);
                    townLocation.setLocationType(locationType);

                    obj.put("Order", sort);
                    obj.put("TownLocation", townLocation);
                    array.add(obj);
                }
                
            } else{
                int code = execResult.code();
                String msg = execResult.errorBody().string();
                Log.e(TAG, "loadFavoriteLocation: code: " + code + ": " + msg );
            }
            
        } catch (Exception e){
            Log.e(TAG, "loadFavoriteLocation: ", e );
            array = null;
        }
        
        return array;
    }

    /**
     * Posts every location in HomeData with its list index as Sort, so the list order becomes the
     * saved order. The outcome goes only to the log. HomeData must not be null, and each entry
     * needs a town and a center point; otherwise the exception aborts the whole post.
     */
    public void updateFavoriteLocation(PreferenceClass pref, List<TownLocation> HomeData, boolean isEn) {
        try{
            
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();
            String authorization = "Bearer " + token;
            
            JSONObject jsonPost = new JSONObject();
            jsonPost.put("DeviceId", pref.getDeviceId());
            jsonPost.put("isEn", isEn);

            if(!"".equals(userGuid)) jsonPost.put("UserGUID", userGuid);
            
            JSONArray array = new JSONArray();
            TownLocation home;
            for(int i = 0; i< HomeData.size(); i++) {
                home = HomeData.get(i);
                // Reverses the join done in loadFavoriteLocation. SiteName is set only when the
                // split yields exactly two parts: "A/B" sends Town A and SiteName B, while a plain
                // "A" sends an empty SiteName.
                String[] townName = home.getTown().split("/");
                JSONObject item = new JSONObject();
                item.put("County", home.getCounty());
                item.put("Town", townName[0]);
                item.put("SiteName", townName.length==2? townName[1]: "");
                item.put("LocationType", home.getLocationType());
                item.put("SiteType", home.getSiteType());
                item.put("Sort", i);
                // Sent as 1 or 0, the same text that loadFavoriteLocation checks for when reading
                // isAlert.
                item.put("isAlert", (home.isAlert() == true? 1 : 0));
                item.put("X", home.getCenterLocation().x);
                item.put("Y", home.getCenterLocation().y);
                array.put(item);
                
            }

            jsonPost.put("Locations", array);
            Log.d(TAG, "updateFavoriteLocation: post " + jsonPost.toString());
            
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody reqBody = RequestBody.create(jsonPost.toString(), JSON);
            Response<ResponseBody> execResult = envApi.updateUserFavoriteLocation(authorization, reqBody)
                    .execute();

            if(execResult.isSuccessful()){
                String result = execResult.body().string();
                
                if(result.contains("成功"))
                    Log.d(TAG, "updateFavoriteLocation: UPDATE SUCCESSFUL!");
                else
                    Log.e(TAG, "updateFavoriteLocation: UPDATE FAILED " + result);
                
            } else {
                int code = execResult.code();
                Log.e(TAG, "updateFavoriteLocation: ERROR code = " + code + "; " + execResult.errorBody().string());
            }

        } catch (Exception e){
            Log.e(TAG, "updateFavoriteLocation: ", e);
        }
    }

    /**
     * Returns true only when the call succeeds and the BaseBean result contains the fixed success
     * text. A null or empty userGuid, or an empty stored token, returns false without sending any
     * request.
     */
    public boolean deleteAccount(String userGuid){
        if(userGuid == null || userGuid.isEmpty())
            return false;
        
        String token = appSettingsPreference.getLoginSocialToken();
        boolean success = false;
        
        if (! token.isEmpty()) {
            String authorization = "Bearer " + token;
            
            HashMap<String, String> map = new HashMap<>();
            map.put("userGuid", userGuid);
            
            try{
                Response<BaseBean<String>> result = envApi.deleteAccount(authorization, map).execute();

                if(result.isSuccessful()){
                    BaseBean<String> bean = result.body();
                    if(bean != null) {
                        String rawResult = (String) bean.getResult();
                        Log.d(TAG, "deleteAccount: " + rawResult);
                        
                        success = rawResult != null && rawResult.contains("成功");
                    }
                }
            }catch(Exception e){
                Log.e(TAG, "deleteAccount: ", e);
            }
        }
        
        return success;
    }
    
    /**
     * Posts the social identity and device fields without any authorization header. Returns the
     * parsed reply only for status 200, and null for other outcomes.
     */
    public JSONObject registerSocialMail(String socialType,
                                         String socialId,
                        String email,
                        String name,
                        String deviceId,
                        String deviceToken,
                        String accessToken){
        JSONObject jsonToken = null;
        
        try{
            JSONObject jsonPost = new JSONObject();
            jsonPost.put("socialType",socialType);
            jsonPost.put("socialId",socialId);
            jsonPost.put("email",email);
            jsonPost.put("name",name);
            jsonPost.put("deviceId",deviceId);
            jsonPost.put("deviceOs","Android");
            jsonPost.put("deviceToken",deviceToken);
            jsonPost.put("accessToken",accessToken);
            
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody reqBody = RequestBody.create(jsonPost.toString(), JSON);
            Response<ResponseBody> execResult = envApi.externalLogin(reqBody).execute();

            int code = execResult.code();
            if(execResult.isSuccessful()){
                // This is the correct result
                String body = execResult.body().string();
                jsonToken = new JSONObject(body);
                    
                // isSuccessful also accepts other 2xx codes such as 201. For those, the Error
                // member is logged and null is returned when that member is present.
                if(code != 200) {
                    String error = jsonToken.getString("Error");
                    jsonToken = null;
                    Log.e(TAG, "registerSocialMail: code = "
                            + code
                            + " Error: "
                            +error);
                }
                
            }else{
                String error = execResult.errorBody().string();
                Log.e(TAG, "registerSocialMail: code = "
                        + code
                        + " Error: " +
                        error);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "registerSocialMail: ", e);
        }
        
        return jsonToken;
    }
    
    /**
     * Follows the same pattern as registerSocialMail. It posts userGuid, deviceId and deviceOs
     * without authorization, and returns the parsed reply only for status 200.
     */
    public JSONObject logoutSocialMail(String userGuid, String deviceID) {
        JSONObject jsonToken = null;
        
        try{
            JSONObject jsonPost = new JSONObject();
            jsonPost.put("userGuid",userGuid);
            jsonPost.put("deviceId",deviceID);
            jsonPost.put("deviceOs","Android");
            
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody reqBody = RequestBody.create(jsonPost.toString(), JSON);

            Response<ResponseBody> execResult = envApi.externalLogout(reqBody).execute();
            
            int code = execResult.code();
            if(execResult.isSuccessful()){
                // This is the correct result
                String body = execResult.body().string();
                jsonToken = new JSONObject(body);

                // A 2xx status other than 200 counts as a failure here. When the Error member is
                // present, it is logged and the result is set to null.
                if(code != 200) {
                    String error = jsonToken.getString("Error");
                    jsonToken = null;
                    Log.e(TAG, "logoutSocialMail: code = " + code + " Error = " + error);
                }
                
            }else{
                String error = execResult.errorBody().string();
                Log.e(TAG, "logoutSocialMail: code = " + code + " Error = " + error);
            }
        } catch (Exception e) {
            Log.e(TAG, "logoutSocialMail: ", e);
        }
        
        return jsonToken;
    }


    /**
     * Posts the GUID, the device ID, the OS and the isSync flag, and only logs the outcome. The
     * GUID is sent even when it is empty.
     */
    public void initSettings(String deviceID, boolean isSync) {
        try {
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();

            JSONObject jsonPost = new JSONObject();
            jsonPost.put("UserGUID", userGuid);
            jsonPost.put("DeviceId", deviceID);
            jsonPost.put("DeviceOS", "Android");
            jsonPost.put("isSync", isSync);

            String authorization = "Bearer " + token;

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody reqBody = RequestBody.create(jsonPost.toString(), JSON);
            Response<ResponseBody> execResult = envApi.initSettings(authorization, reqBody).execute();

            if (execResult.isSuccessful()) {
                String body = execResult.body().string();
                String result = ResultParser.parse(body);
                Log.d(TAG, "initSettings: result = " + result);

            } else {
                String error = execResult.errorBody().string();

                // The error body must be JSON. Otherwise this constructor throws, and the failure
                // is logged by the catch below instead of here.
                JSONObject jsonObject = new JSONObject(error);
                Log.e(TAG, "initSettings: error = " + jsonObject.toString());
            }

        } catch (Exception e) {
            Log.e(TAG, "initSettings: ", e);
        }
    }
}
