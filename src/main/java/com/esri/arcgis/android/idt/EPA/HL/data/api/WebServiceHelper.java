/*
 * Performs the app's blocking network calls to the environmental backend and turns the JSON
 * replies into model objects: sensor lists, site data, weather, PSI data, town lookups and event
 * info. It also posts photo reports, user locations and favourite sensors. Two request styles
 * coexist. Hand-built OkHttp requests take their URLs from WebHost.of templates whose {name}
 * placeholders are replaced. Retrofit EnvApi calls are built per request on
 * WebHost.getHostMainUrl(). Most calls go through the okHttpClient field inherited from
 * BaseApiHelper; three methods create it through initOkHttpClient when it is null, the others use
 * it as they find it, and the multipart upload builds its own client. Failures are mostly logged
 * and turned into null, empty results or false, except in getSiteDataFromXY, which rethrows.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.data.webapi.site.JsonSite;
import com.esri.arcgis.android.idt.EPA.HL.data.webapi.site.Site;
import com.esri.arcgis.android.idt.EPA.HL.object.HistoryDataList;
import com.esri.arcgis.android.idt.EPA.HL.object.ListSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.NewEventInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.PSIData;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.object.SensorsMapItem;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.WeatherData;
import com.esri.arcgis.android.idt.EPA.HL.utility.Tools;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.maps.android.geometry.Point;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;


/**
 * Relies on BaseApiHelper for okHttpClient, mContext, initOkHttpClient and printLog; its own state
 * is the log tag and the preferences holder.
 */
public class WebServiceHelper extends BaseApiHelper {
    private final String TAG = "WebServiceHelper";

    /**
     * Read only by AirPhotoReportPostWithMultiPart, for the login social GUID and token that
     * decide the userGuid part and the Authorization header.
     */
    private AppSettingsPreference sharedPreferences;

    /**
     * Stores the preferences holder; the context goes to the base class.
     */
    public WebServiceHelper(Context context, AppSettingsPreference sharedPreferences) {
        super(context);
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Executes a GET synchronously on the shared okHttpClient and returns the live response, which
     * the caller owns and must read or close. The Bearer header is added only for a non-null,
     * non-empty token. Every caller in this class passes null, so these GETs go out without
     * Authorization. Unlike the Retrofit helpers, it does not create okHttpClient when that field
     * is null.
     */
    private okhttp3.Response apiGet(String url, final String accessToken) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.method("GET", null);
        requestBuilder.url(url);
        if (accessToken != null && !accessToken.equalsIgnoreCase("")) {
            requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
        }

        OkHttpClient httpClient = okHttpClient;

        Request request = requestBuilder.build();
        okhttp3.Response response = httpClient.newCall(request).execute();

        return response;
    }

    /**
     * Unwraps the backend envelope. It returns the text of Result only when StatusCode is present
     * and equals 200, and an empty string in every other case: malformed JSON, no StatusCode, a
     * non-200 status, or a missing Error key, whose getString exception is caught here. With
     * org.json, getString on a nested object yields its JSON text, so
     * {"StatusCode":200,"Result":{"a":1}} gives {"a":1}. Callers pass the result to new
     * JSONObject, which throws on an empty string and sends them into their own catch.
     */
    private String v3FormParser(String content) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("StatusCode")) {
                int statusCode = jsonObject.getInt("StatusCode");
                if (statusCode == 200) {
                    if (jsonObject.has("Result")) {
                        result = jsonObject.getString("Result");
                    } else {
                        Log.e("TAG", "the Result block in json is null");
                    }
                } else {
                    String error = jsonObject.getString("Error");
                    Log.e("TAG", "error code : " + statusCode + "and message : " + error);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the six fields as a URL-encoded form POST on the shared client. Returns true only when
     * the reply is 2xx and its body contains the fixed success marker. A non-2xx status, a null
     * body, an unmatched message or any exception yields false.
     */
    public boolean AirPhotoReportPost(String reportCode, String socialId, String socialType, String postId, String deviceOS, String deviceId) {
        boolean ret = false;
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("reportCode", reportCode);
            formBuilder.add("socialId", socialId);
            formBuilder.add("socialType", socialType);
            formBuilder.add("postId", postId);
            formBuilder.add("deviceOS", deviceOS);
            formBuilder.add("deviceId", deviceId);
            FormBody body = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(WebHost.of("https://backend.example/MyEnv/api/AirPhoto/ReportPost"));
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();

            okhttp3.Response response = okHttpClient.newCall(request).execute();
            ResponseBody result = response.body();

            if (response.isSuccessful() && result != null) {
                String message = result.string();
                // Success is judged by a substring match on the raw reply text, not by parsing it,
                // so any body containing the marker counts.
                if (message.contains("成功")) {
                    Log.i(TAG, "ReportPost OK Message = " + message);
                    ret = true;
                } else {
                    Log.e(TAG, "ReportPost Error Message = " + message);
                }
            }

            // Reached on every path that does not throw, including the unsuccessful ones, so the
            // response is released before returning.
            response.close();
            return ret;
        } catch (Exception e) {
            Log.e(TAG, "ReportPost Err:" + e.toString() + "\nMessage = " + e.getMessage());
            return ret;
        }
    }

    @Deprecated
    public HistoryDataList getHistory(TownLocation townLocation, String serviceType, String date, boolean isEn) {
        // Fills the five placeholders from the town's center point and the arguments, fetches the
        // enveloped reply and builds a HistoryDataList from its Result. A null townLocation
        // returns null with no request; a non-2xx reply, a null body or a failed parse also gives
        // null. For center (121.5, 25.0), date "7" and isEn true, the query ends with
        // days=7&isEn=true after x=121.5&y=25.0.
        String urlString = WebHost.of("https://backend.example/MyEnv/api/v4/SiteInfo/GetHistory?x={x}&y={y}&serviceType={serviceType}&days={days}&isEn={isEn}");
        if (townLocation != null) {
            Point centerLocation = townLocation.getCenterLocation();
            final String FORMAT_V1 = "{x}";
            final String URL_PARAM_VALUE_V1 = String.valueOf(centerLocation.x);
            urlString = urlString.replace(FORMAT_V1, URL_PARAM_VALUE_V1);

            final String FORMAT_V2 = "{y}";
            final String URL_PARAM_VALUE_V2 = String.valueOf(centerLocation.y);
            urlString = urlString.replace(FORMAT_V2, URL_PARAM_VALUE_V2);

            final String FORMAT_V3 = "{serviceType}";
            final String URL_PARAM_VALUE_V3 = serviceType;
            // serviceType and date must be non-null. String.replace throws NullPointerException
            // for a null replacement, and these steps run before the try, so the exception reaches
            // the caller.
            urlString = urlString.replace(FORMAT_V3, URL_PARAM_VALUE_V3);

            final String FORMAT_V4 = "{days}";
            final String URL_PARAM_VALUE_V4 = date;
            urlString = urlString.replace(FORMAT_V4, URL_PARAM_VALUE_V4);

            final String FORMAT_V5 = "{isEn}";
            final String URL_PARAM_VALUE_V5 = String.valueOf(isEn);
            urlString = urlString.replace(FORMAT_V5, URL_PARAM_VALUE_V5);

            try {
                HistoryDataList historyData;
                okhttp3.Response history = apiGet(urlString, null);
                ResponseBody result = history.body();
                if (history.isSuccessful() && result != null) {

                    // If v3FormParser rejects the envelope it returns an empty string, new
                    // JSONObject throws, and the catch below turns that into null.
                    JSONObject jRoot = new JSONObject(v3FormParser(result.string()));
                    historyData = new HistoryDataList(jRoot);
                    return historyData;
                }
                history.close();
            } catch (Exception e) {
                Log.e(TAG, "getHistoryData Url:" + urlString + "\n Err:" + e.toString() + "\nMessage = " + e.getMessage());
                e.toString();
                e.getMessage();
                return null;
            }
        }

        return null;
    }

    /**
     * The parameters take y before x, while the query puts x first. The returned list is never
     * null: it is empty when the request fails or the status is not 2xx. The reply must be a bare
     * JSON array, and each element becomes one SensorsMapItem in server order. A null type throws
     * from its replace before the try.
     */
    public List<SensorsMapItem> getSensorsDataWithGps(double y, double x, boolean isAsc, String type, boolean isEn) {
        String urlString = WebHost.of("https://backend.example/MyEnv/api/Sensor/GetData?x={x}&y={y}&sort={sort}&type={type}&isEn={isEn}");

        final String FORMAT_V0 = "{x}";
        final String URL_PARAM_VALUE_V0 = String.valueOf(x);
        urlString = urlString.replace(FORMAT_V0, URL_PARAM_VALUE_V0);

        final String FORMAT_V1 = "{y}";
        final String URL_PARAM_VALUE_V1 = String.valueOf(y);
        urlString = urlString.replace(FORMAT_V1, URL_PARAM_VALUE_V1);

        final String FORMAT_V2 = "{sort}";
        // Maps the flag to the sort keyword, so isAsc=false sends sort=DESC.
        final String URL_PARAM_VALUE_V2 = isAsc ? "ASC" : "DESC";
        urlString = urlString.replace(FORMAT_V2, URL_PARAM_VALUE_V2);

        final String FORMAT_V3 = "{type}";
        final String URL_PARAM_VALUE_V3 = type;
        urlString = urlString.replace(FORMAT_V3, URL_PARAM_VALUE_V3);

        final String FORMAT_V4 = "{isEn}";
        final String URL_PARAM_VALUE_V4 = String.valueOf(isEn);
        urlString = urlString.replace(FORMAT_V4, URL_PARAM_VALUE_V4);

        List<SensorsMapItem> sensorsMapItemList = new ArrayList<>();
        try {
            okhttp3.Response sensor = apiGet(urlString, null);
            ResponseBody result = sensor.body();
            if (sensor.isSuccessful() && result != null) {
                // If parsing fails at element k, the exception is caught after items 0 to k-1 were
                // added, so the caller gets that partial list rather than an empty one.
                JSONArray jRoot = new JSONArray(result.string());
                for (int lp = 0; lp < jRoot.length(); lp++) {
                    JSONObject jSubRoot = jRoot.getJSONObject(lp);
                    SensorsMapItem sensorsMapItem = new SensorsMapItem(jSubRoot);
                    sensorsMapItemList.add(sensorsMapItem);
                }
            }
            sensor.close();
        } catch (Exception e) {
            Log.e(TAG, "getSensorsDataWithGps  Err:" + e.toString() + "\nMessage = " + e.getMessage());
            e.toString();
            e.getMessage();

        }

        return sensorsMapItemList;
    }

    /**
     * Same request and parsing as getSensorsDataWithGps, but without coordinates. A null type
     * throws NullPointerException from the replace outside the try. Network and JSON failures
     * leave an empty or partial list.
     */
    public List<SensorsMapItem> getSensorsDataWithoutGps(boolean isAsc, String type, boolean isEn) {
        String urlString = WebHost.of("https://backend.example/MyEnv/api/Sensor/GetData?sort={sort}&type={type}&isEn={isEn}");

        final String FORMAT_V2 = "{sort}";
        final String URL_PARAM_VALUE_V2 = isAsc ? "ASC" : "DESC";
        urlString = urlString.replace(FORMAT_V2, URL_PARAM_VALUE_V2);

        final String FORMAT_V3 = "{type}";
        final String URL_PARAM_VALUE_V3 = type;
        urlString = urlString.replace(FORMAT_V3, URL_PARAM_VALUE_V3);

        final String FORMAT_V4 = "{isEn}";
        final String URL_PARAM_VALUE_V4 = String.valueOf(isEn);
        urlString = urlString.replace(FORMAT_V4, URL_PARAM_VALUE_V4);

        List<SensorsMapItem> sensorsMapItemList = new ArrayList<>();
        try {
            okhttp3.Response sensor = apiGet(urlString, null);
            ResponseBody result = sensor.body();
            if (sensor.isSuccessful() && result != null) {
                JSONArray jRoot = new JSONArray(result.string());
                for (int lp = 0; lp < jRoot.length(); lp++) {
                    JSONObject jSubRoot = jRoot.getJSONObject(lp);
                    SensorsMapItem sensorsMapItem = new SensorsMapItem(jSubRoot);
                    sensorsMapItemList.add(sensorsMapItem);
                }
            }
            sensor.close();
        } catch (Exception e) {
            Log.e(TAG, "getSensorsDataWithoutGps  Err:" + e + "\nMessage = " + e.getMessage());
        }

        return sensorsMapItemList;
    }

    /**
     * The one lookup here that reports failure by throwing: the catch logs and rethrows the same
     * exception, which Java's precise rethrow allows within the declared checked types. Creates
     * okHttpClient first if it is null, builds a Retrofit instance for this call, and reads Result
     * from the reply into a JsonSite. A null townLocation fails before the try and is not logged.
     */
    public Site getSiteDataFromXY(TownLocation townLocation, boolean isEn) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, JSONException {
        JsonSite site;
        Point centerLocation = townLocation.getCenterLocation();

        try {
            if (okHttpClient == null) {
                okHttpClient = initOkHttpClient(mContext);
            }

            // No converter factory is registered; this works because the call returns
            // Call<ResponseBody>, which Retrofit handles with its built-in converters.
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl(WebHost.getHostMainUrl());
            Retrofit retrofit = builder.build();
            EnvApi envApi = retrofit.create(EnvApi.class);

            Call<ResponseBody> call = envApi.getSiteDataFromXY(centerLocation.x, centerLocation.y, isEn);

            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                ResponseBody body = response.body();
                JSONObject jsonObject = new JSONObject(body.string());
                // Unlike the v3FormParser callers, StatusCode is not checked here. A reply without
                // a Result object throws JSONException, which is rethrown.
                JSONObject jsonResult = jsonObject.getJSONObject("Result");
                site = new JsonSite(jsonResult);
            } else {
                // A non-2xx status becomes an HttpException so the caller can see the HTTP code;
                // it passes through the catch like any other failure.
                throw new HttpException(response);
            }

        } catch (Exception e) {
            Log.e(TAG, "getSiteDataFromXY Url:/v4/SiteInfo/GetDataByLatLng_AQI\n Err:" + e + "\nMessage = " + e.getMessage());
            throw e;
        }

        return site;
    }

    /**
     * Requests the site list through EnvApi, sending online as "true" or "false" and the sort flag
     * as ASC or DESC, then unwraps the envelope into a ListSiteInfo. Returns null for a non-2xx
     * reply, a null body, a rejected envelope or any exception. okHttpClient is handed to Retrofit
     * as it stands, without the null check the other Retrofit helpers do.
     */
    public ListSiteInfo getSiteInfoList(String serviceType, boolean online, boolean isAsc, boolean isEn) {
        ListSiteInfo result = null;

        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl(WebHost.getHostMainUrl());
            Retrofit retrofit = builder.build();
            EnvApi envApi = retrofit.create(EnvApi.class);

            Call<ResponseBody> callSite = envApi.getSiteInfoList(serviceType, (online ? "true" : "false"), (isAsc ? "ASC" : "DESC"), isEn);

            Response<ResponseBody> response = callSite.execute();

            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                printLog(TAG, "getSiteInfoList", "success");
                JSONObject jsonObject = new JSONObject(v3FormParser(body.string()));
                result = new ListSiteInfo(jsonObject);
                body.close();
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "getSiteInfoList\n Err:" + e.toString() + "\nMessage = " + e.getMessage());
        }

        return result;
    }

    public WeatherData getWeatherDataFromXY(TownLocation townLocation, boolean isEn) {
        // serviceType is fixed to amdp in the template; only x, y and isEn are filled. A null
        // townLocation throws before the try.
        String urlString = WebHost.of("https://backend.example/MyEnv/api/v4/SiteInfo/GetDataByLatLng?x={x}&y={y}&serviceType=amdp&isEn={isEn}");
        Point centerLocation = townLocation.getCenterLocation();
        final String FORMAT_V1 = "{x}";
        final String URL_PARAM_VALUE_V1 = String.valueOf(centerLocation.x);
        urlString = urlString.replace(FORMAT_V1, URL_PARAM_VALUE_V1);

        final String FORMAT_V2 = "{y}";
        final String URL_PARAM_VALUE_V2 = String.valueOf(centerLocation.y);
        urlString = urlString.replace(FORMAT_V2, URL_PARAM_VALUE_V2);

        final String FORMAT_V4 = "{isEn}";
        final String URL_PARAM_VALUE_V4 = String.valueOf(isEn);
        urlString = urlString.replace(FORMAT_V4, URL_PARAM_VALUE_V4);

        try {
            okhttp3.Response weather = apiGet(urlString, null);
            ResponseBody result = weather.body();
            if (weather.isSuccessful() && result != null) {
                // The reply must hold a Result array, and only its first element becomes the
                // WeatherData. A non-2xx status, a missing Result or any exception returns null.
                JSONArray jsonArray = new JSONObject(result.string()).getJSONArray("Result");
                // For Result [] the code falls through to close the response and return null
                // instead of throwing.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    return new WeatherData(jsonObject);
                }
            }

            weather.close();
            return null;

        } catch (Exception e) {
            Log.e(TAG, "getWeatherDataFromXY: ", e);
            return null;
        }
    }

    /**
     * Creates okHttpClient if needed and asks EnvApi for the point's data with service type aqi.
     */
    public PSIData getPSIDataFromXY(TownLocation townLocation, boolean isEn) {
        Point centerLocation = townLocation.getCenterLocation();

        PSIData psiData;
        try {
            if (okHttpClient == null) {
                okHttpClient = initOkHttpClient(mContext);
            }

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl(WebHost.getHostMainUrl());
            Retrofit retrofit = builder.build();
            EnvApi envApi = retrofit.create(EnvApi.class);

            Call<ResponseBody> call = envApi.getPSIDataFromXY(centerLocation.x, centerLocation.y, "aqi", isEn);
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                // Unlike getWeatherDataFromXY, the reply is a top-level array, and only its first
                // element becomes the PSIData. An empty array makes getJSONObject(0) throw, which
                // the catch turns into null, as it does for any other failure.
                JSONObject jsonObject = new JSONArray(body.string()).getJSONObject(0);
                psiData = new PSIData(jsonObject);
            } else {
                psiData = null;
            }

        } catch (Exception e) {
            Log.e(TAG, "getAQIDataFromXY Err:" + e.toString() + "\nMessage = " + e.getMessage());

            psiData = null;
        }

        return psiData;
    }

    /**
     * Fetches the device's favourite sensors for a position, sending isGPS as true or false. Here
     * x comes before y in the parameters, the reverse of getSensorsDataWithGps. Parsing matches
     * getSensorsDataWithGps: an empty or partial list on failure, never null. A null deviceId
     * throws from its replace before the try.
     */
    public List<SensorsMapItem> getUserFavoriteSensorAndroid(String deviceId, double x, double y, boolean isGPS, boolean isEn) {
        String urlString = WebHost.of("https://backend.example/MyEnv/api/User_FavoriteSensor_Android?deviceId={deviceId}&x={x}&y={y}&isGPS={isGPS}&isEn={isEn}");

        final String FORMAT_V0 = "{x}";
        final String URL_PARAM_VALUE_V0 = String.valueOf(x);
        urlString = urlString.replace(FORMAT_V0, URL_PARAM_VALUE_V0);

        final String FORMAT_V1 = "{y}";
        final String URL_PARAM_VALUE_V1 = String.valueOf(y);
        urlString = urlString.replace(FORMAT_V1, URL_PARAM_VALUE_V1);

        final String FORMAT_V2 = "{isGPS}";
        final String URL_PARAM_VALUE_V2 = isGPS ? "true" : "false";
        urlString = urlString.replace(FORMAT_V2, URL_PARAM_VALUE_V2);

        final String FORMAT_V3 = "{deviceId}";
        final String URL_PARAM_VALUE_V3 = deviceId;
        urlString = urlString.replace(FORMAT_V3, URL_PARAM_VALUE_V3);

        final String FORMAT_V4 = "{isEn}";
        final String URL_PARAM_VALUE_V4 = String.valueOf(isEn);
        urlString = urlString.replace(FORMAT_V4, URL_PARAM_VALUE_V4);

        List<SensorsMapItem> sensorsMapItemList = new ArrayList<>();
        try {
            okhttp3.Response sensor = apiGet(urlString, null);
            ResponseBody result = sensor.body();
            if (sensor.isSuccessful() && result != null) {
                JSONArray jRoot = new JSONArray(result.string());
                for (int lp = 0; lp < jRoot.length(); lp++) {
                    JSONObject jSubRoot = jRoot.getJSONObject(lp);
                    SensorsMapItem sensorsMapItem = new SensorsMapItem(jSubRoot);
                    sensorsMapItemList.add(sensorsMapItem);
                }
            }
            sensor.close();
        } catch (Exception e) {
            Log.e(TAG, "getUserFavoriteSensorAndroid  Err:" + e.toString() + "\nMessage = " + e.getMessage());
            e.toString();
            e.getMessage();
        }

        return sensorsMapItemList;
    }


    /**
     * Resolves a coordinate to a TownLocation from the first element of a top-level array reply.
     * Creates okHttpClient if it is null and logs the final request URL through printLog. Returns
     * null for a non-2xx status (after logging the error body), for a 2xx status other than 200,
     * and for any exception, including an empty array.
     */
    public TownLocation getCityTownFromXY(double x, double y, boolean isEn) {
        try {
            if (okHttpClient == null) {
                okHttpClient = initOkHttpClient(mContext);
            }
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl(WebHost.getHostMainUrl());
            Retrofit retrofit = builder.build();
            EnvApi envApi = retrofit.create(EnvApi.class);

            Call<ResponseBody> call = envApi.getCityTownFromXY(x, y, isEn);

            Response<ResponseBody> response = call.execute();
            printLog(TAG, "getCityTownFromXY", response.raw().request().url().toString());
            int code = response.raw().code();
            if (response.isSuccessful()) {
                String body = response.body().string();
                JSONArray jRoot = new JSONArray(body);
                // Only exactly 200 is accepted: a 201 reply is parsed as an array but then logged
                // and discarded. The array is parsed before this check, so a 2xx body that is not
                // an array ends in the catch instead.
                if(code == 200) {
                    JSONObject jSubRoot = jRoot.getJSONObject(0);
                    TownLocation town = new TownLocation(jSubRoot);
                    return town;
                } else {
                    Log.e(TAG, "getCityTownFromXY: code = " + code + " Error = " + body);
                    return null;
                }
            } else {
                // errorBody() holds the text of a non-2xx reply; it is read here only to be
                // logged.
                String error = response.errorBody().string();
                Log.e(TAG, "getCityTownFromXY: code = " + code + " Error = " + error);
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "getCityTownFromXY: ", e);
            return null;
        }
    }

    /**
     * Uploads a photo post as a multipart form and reports the outcome in a map. The map holds
     * "isOK" (a Boolean), plus "PostId" and "PhotoURL" when the reply carries them under
     * Result.Data. When picture does not exist, no request is made and the map comes back empty,
     * without an "isOK" key. picture is deleted at the end whenever it exists, whatever the
     * outcome, so the caller hands that file over.
     */
    public HashMap<String, Object> AirPhotoReportPostWithMultiPart(String socialId, String socialType, File picture, String emotion, String activity, String x, String y, String photoUrl,
                                                                   String postId, String photoUpdateTime, String description, String name, String pictureUrl, String imgCaption,
                                                                   File eventPhoto) {
        HashMap<String, Object> hMap = new HashMap<>();
        try {
            if (picture.exists()) {
                String postUrl = WebHost.of("https://backend.example/MyEnv/api/v4/AirPhoto/AddPost");

                // socialGuid decides both whether the userGuid part is added and whether the
                // Bearer token is sent; the token itself is not checked.
                String socialGuid = sharedPreferences.getLoginSocialGuid();
                String token = sharedPreferences.getLoginSocialToken();

                // This local client shadows the shared field. Connects and reads time out after 10
                // seconds, writes after 30.
                OkHttpClient okHttpClient = new OkHttpClient();

                OkHttpClient.Builder httpBuilder = okHttpClient.newBuilder();
                httpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
                httpBuilder.readTimeout(10L, TimeUnit.SECONDS);
                httpBuilder.writeTimeout(30L, TimeUnit.SECONDS);

                // The client built with these timeouts is the one the request below goes through.
                okHttpClient = httpBuilder.build();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("socialId", socialId);
                builder.addFormDataPart("socialType", socialType);
                builder.addFormDataPart("activity", activity);
                builder.addFormDataPart("emotion", emotion);
                builder.addFormDataPart("photoURL", photoUrl);
                builder.addFormDataPart("photoUpdateTime", photoUpdateTime);
                builder.addFormDataPart("description", description);
                builder.addFormDataPart("name", name);
                builder.addFormDataPart("pictureURL", pictureUrl);
                // The imgCaption argument is sent under the field name eventCode; it also gates
                // the originPhoto part below.
                builder.addFormDataPart("eventCode", imgCaption);
                builder.addFormDataPart("x", x);
                builder.addFormDataPart("y", y);

                // An empty postId omits the part. A null postId throws here, and the outer catch
                // records it as isOK false.
                if (!postId.equalsIgnoreCase("")) {
                    builder.addFormDataPart("postId", postId);
                }

                if (!socialGuid.contentEquals("")) {
                    builder.addFormDataPart("userGuid", socialGuid);
                }

                // The main picture is always declared image/png and named in the part by its file
                // name.
                MediaType mediaType = MediaType.parse("image/png");
                RequestBody fileParamsBody = RequestBody.create(picture, mediaType);
                builder.addFormDataPart("photo", picture.getName(), fileParamsBody);

                // originPhoto is attached only when imgCaption is non-empty and eventPhoto exists;
                // with an empty caption, eventPhoto is not even checked.
                if (!"".equals(imgCaption) && eventPhoto.exists()) {
                    MediaType mediaType2 = MediaType.parse("image/png");
                    RequestBody fileParamsBody2 = RequestBody.create(eventPhoto, mediaType2);
                    builder.addFormDataPart("originPhoto", eventPhoto.getName(), fileParamsBody2);
                }

                MultipartBody multipartBody = builder.build();

                Request.Builder requestBuilder = new Request.Builder();

                // Without a social GUID the Authorization header is still sent, with an empty
                // value.
                if (!socialGuid.contentEquals("")) {
                    requestBuilder.addHeader("Authorization", "Bearer " + token);
                } else {
                    requestBuilder.addHeader("Authorization", "");
                }

                requestBuilder.addHeader("Connection", "Keep-Alive");
                requestBuilder.addHeader("Charset", "UTF-8");
                requestBuilder.addHeader("Content-Type", "multipart/form-data");
                requestBuilder.method("POST", multipartBody);
                requestBuilder.url(postUrl);
                Request request = requestBuilder.build();

                okhttp3.Response response = okHttpClient.newCall(request).execute();
                // The body is read before the status check so the same text can be logged on
                // either failure branch.
                String content = response.body().string();

                if (response.isSuccessful()) {
                    // Success needs both a 2xx status and the text Success somewhere in the body.
                    // The JSON is parsed only afterwards, to copy PostId and PhotoURL, each only
                    // if present.
                    if (content.contains("Success")) {
                        hMap.put("isOK", true);

                        // isOK is already true here. If this parse throws, the outer catch
                        // overwrites it with false even though the server reported success.
                        JSONObject jRoot = new JSONObject(content);

                        if (jRoot.has("Result")) {
                            JSONObject jRoot2 = jRoot.getJSONObject("Result");
                            if (jRoot2.has("Data")) {
                                JSONObject jRoot3 = jRoot2.getJSONObject("Data");
                                if (jRoot3.has("PostId")) {
                                    hMap.put("PostId", jRoot3.getString("PostId"));
                                }
                                if (jRoot3.has("PhotoURL")) {
                                    hMap.put("PhotoURL", jRoot3.getString("PhotoURL"));
                                }
                            }
                        }

                        // Save a copy of the event photo to the DCIM folder
                        try {
                            // The copy is named from photoUpdateTime, so a value of abc produces
                            // abc.png in the public DCIM folder. An IOException from the copy is
                            // logged and leaves isOK true.
                            File saveFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            String fileSaveToAlbum = photoUpdateTime + ".png";
                            File targetFile = new File(saveFolder, fileSaveToAlbum);
                            Tools.copyFile(eventPhoto, targetFile);
                        } catch (IOException e) {
                            Log.e(TAG, "AirPhotoReportPostWithMultiPart: ", e);
                        }

                    } else {
                        hMap.put("isOK", false);
                        Log.e(TAG, "AirPhotoReportPostWithMultiPart: " + content);
                    }
                } else {
                    hMap.put("isOK", false);
                    Log.e(TAG, "AirPhotoReportPostWithMultiPart: " + content);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "AddPost Err:" + e.toString() + "\nMessage = " + e.getMessage(), e);
            hMap.put("isOK", false);
        }

        // Runs after success and failure alike, so a failed upload also loses the local picture
        // file.
        if (picture.exists()) {
            picture.delete();
        }

        return hMap;

    }

    /**
     * Posts the device id, device token and position as a form on the shared client and only logs
     * the outcome, so callers get no indication of success. Doubles are sent in Java's default
     * text form: 121.5 becomes "121.5", and 0.00001 becomes "1.0E-5".
     */
    public void updateUserLocation(PreferenceClass preferenceClass, double x, double y) {
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("deviceId", preferenceClass.getDeviceId());
            formBuilder.add("deviceToken", preferenceClass.getDeviceToken());
            formBuilder.add("x", "" + x);
            formBuilder.add("y", "" + y);
            FormBody body = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(WebHost.of("https://backend.example/MyEnv/api/User_AlertSetting_Android/UpdateLocation"));
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();

            okhttp3.Response response = okHttpClient.newCall(request).execute();
            ResponseBody result = response.body();

            if (response.isSuccessful() && result != null) {
                String message = result.string();
                if (message.contains("成功")) {
                    Log.i(TAG, "updateUserLocation OK Message = " + message);
                } else {
                    Log.i(TAG, "updateUserLocation Error Message = " + message);
                }
            } else {
                Log.e(TAG, "updateUserLocation Error: " + response.code());
            }

            // Reached on every path that does not throw, including non-2xx replies.
            response.close();
        } catch (Exception e) {
            Log.e(TAG, "updateUserLocation Err:" + e.toString() + "\nMessage = " + e.getMessage());
        }
    }

    /**
     * Serialises the device id and the ordered sensor list into one JSON object and posts it; the
     * outcome is only logged. For two items the sensors array holds two objects with sensorType,
     * sensorId and sort values "1" and "2". An empty list still posts an empty sensors array.
     */
    public void PostUserFavoriteSensorAndroid(String deviceId, List<SensorsMapItem> sensorsMapItemList) {
        try {
            JSONObject jSysParam = new JSONObject();

            jSysParam.put("deviceId", deviceId);

            JSONArray jSensorArray = new JSONArray();

            for (int lp = 0; lp < sensorsMapItemList.size(); lp++) {
                SensorsMapItem item = sensorsMapItemList.get(lp);
                JSONObject jSensor = new JSONObject();
                jSensor.put("sensorType", item.getType());
                jSensor.put("sensorId", item.getSensorId());

                // sort is the 1-based list position sent as a string, so list order becomes the
                // sort value the server receives.
                int sort = lp + 1;
                jSensor.put("sort", sort + "");
                jSensorArray.put(jSensor);
            }

            jSysParam.put("sensors", jSensorArray);

            String content = jSysParam.toString();
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            RequestBody requestBodyParam = RequestBody.create(content, mediaType);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(WebHost.of("https://backend.example/MyEnv/api/User_FavoriteSensor_Android"));
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.method("POST", requestBodyParam);
            Request request = requestBuilder.build();

            okhttp3.Response response = okHttpClient.newCall(request).execute();

            ResponseBody result = response.body();
            if (response.isSuccessful() && result != null) {
                String message = result.string();
                if (message.contains("成功")) {
                    Log.i(TAG, "PostUserFavoriteSensorAndroid OK Message = " + message);
                } else {
                    Log.i(TAG, "PostUserFavoriteSensorAndroid Error Message = " + message);
                }
            }
            response.close();
        } catch (Exception e) {
            Log.e(TAG, "PostUserFavoriteSensorAndroid Err:" + e.toString() + "\nMessage = " + e.getMessage());
            e.toString();
            e.getMessage();
        }
    }

    /**
     * Fetches event info with a GET that carries no Authorization header and builds a NewEventInfo
     * from the Result object. A missing Result, a non-2xx status, a null body or any exception
     * returns null.
     */
    public NewEventInfo getAirPhotoEventInfo() {
        String urlString = WebHost.of("https://backend.example/MyEnv/api/v4/AirPhoto/GetEventInfo");

        try {
            okhttp3.Response airPhotoEvent = apiGet(urlString, null);
            ResponseBody result = airPhotoEvent.body();
            if (airPhotoEvent.isSuccessful() && result != null) {
                JSONObject jRoot = new JSONObject(result.string());
                return new NewEventInfo(jRoot.getJSONObject("Result"));
            }
            airPhotoEvent.close();
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getAirPhotoEventInfo  Err:" + e.toString() + "\nMessage = " + e.getMessage());
            return null;
        }
    }

}
