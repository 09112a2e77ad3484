/*
 * Declares the Retrofit endpoints of the environment service; a Retrofit instance built elsewhere
 * turns each method into an HTTP call resolved against its base URL. Methods typed
 * Call<BaseBean<...>> rely on that instance's converter to map the body into beans, while
 * Call<ResponseBody> methods hand back the raw body for the caller to read and close. Several
 * methods share one path and differ only in their query parameters. Null String query and header
 * arguments are left out of the request, while primitive arguments are always sent, booleans as
 * true or false.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import com.esri.arcgis.android.idt.EPA.HL.data.api.home.SidebarInfoBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.CemsDetailBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.CemsHistoryBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.CemsSiteBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.AlertBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.AqiForecastBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.EcoAdBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface EnvApi {

    /**
     * The declared Content-Type replaces the media type of the passed RequestBody, so the body
     * goes out labelled as JSON whatever type it was created with.
     */
    @Headers("Content-Type: application/json")
    @POST("v4/User/RegisterExternalLogin")
    Call<ResponseBody> externalLogin(@Body RequestBody requestBody);

    /**
     * No Content-Type is declared here, so the RequestBody's own media type is used.
     */
    @POST("v4/User/ExternalLogout")
    Call<ResponseBody> externalLogout(@Body RequestBody requestBody);

    /**
     * The Map body is serialized by the converter registered on the Retrofit instance; bearer is
     * sent verbatim as the Authorization header, and a null bearer drops the header.
     */
    @POST("v4/User/Delete")
    Call<BaseBean<String>> deleteAccount(@Header("Authorization") String bearer, @Body
    Map<String, String> params);

    /**
     * Same JSON content-type override as externalLogin, plus a caller-supplied Authorization
     * value.
     */
    @Headers("Content-Type: application/json")
    @POST("v4/User/InitSettings")
    Call<ResponseBody> initSettings(@Header("Authorization") String bearer, @Body RequestBody requestBody);

    /**
     * Null String arguments such as userGuid are left out of the URL, while isEn is always
     * present.
     */
    @GET("v4/SiteInfo/GetSettings")
    Call<ResponseBody> getSystemSettings(@Header("Authorization") String bearer, @Query("deviceId") String deviceId, @Query("deviceOs") String deviceOs, @Query("userGuid") String userGuid, @Query("version") String version, @Query("isEn") boolean isEn);

    /**
     * Keep-Alive and Charset go out as fixed headers; with no declared Content-Type, the body
     * keeps its own media type.
     */
    @Headers({"Connection: Keep-Alive", "Charset: UTF-8"})
    @POST("v4/Report/AddFeedback")
    Call<ResponseBody> facilityFeedback(@Body RequestBody requestBody);

    // region 主頁

    @GET("v4/SiteInfo/GetSidebarInfo")
    Call<BaseBean<SidebarInfoBean>> getSidebarInfo(
            @Header("Authorization") String bearer,
            @Query("deviceId") String deviceId,
            @Query("deviceOs") String deviceOs,
            @Query("x") String x,
            @Query("y") String y,
            @Query("userGuid") String userGuid,
            @Query("version") String version,
            @Query("isEn") boolean isEn,
            @Query("newWeather") boolean newWeather
    );

    /**
     * Both flags are primitives, so isEn and outbound are always in the query; the Java name
     * isOutBound maps to the key outbound.
     */
    @GET("v4/SiteInfo/GetIoTData")
    Call<ResponseBody> getIoTData(@Query("isEn") boolean isEn, @Query("outbound") boolean isOutBound);

    // endregion

    // region EcoAD
    @GET("v4/EcoAD")
    Call<BaseBean<List<EcoAdBean>>> getEnvironmentAds(@Query("OS") String OS);
    // endregion

    // region 系統公告
    @GET("v4/SiteInfo/GetAnnouncement")
    Call<ResponseBody> getSystemAnnouncement(@Query("OS") String OS, @Query("version") String version, @Query("isEn") boolean isEn);
    // endregion

    // region 空品拍照

    @GET("v4/AirPhoto/GetMapData")
    Call<ResponseBody> getAirPhotoMapData(@Query("level") String level, @Query("isEn") boolean isEn, @Query("min_x") double min_x, @Query("min_y") double min_y,
                                          @Query("max_x") double max_x, @Query("max_y") double max_y, @Query("zoom") int zoom, @Query("serviceType") String serviceType,
                                          @Query("os") String OS);

    /**
     * Query keys here are lower-case sitename and servicetype, unlike the serviceType spelling of
     * the GetData calls; the server receives exactly these spellings.
     */
    @GET("v4/SiteInfo/GetDataBySiteName")
    Call<ResponseBody> getAirMonitorCardData(@Query("sitename") String siteName, @Query("servicetype") String serviceType, @Query("isEn") boolean isEn);

    /**
     * Only the language flag is sent, and the body comes back unparsed.
     */
    @GET("v4/SiteInfo/GetLatestAlertTime")
    Call<ResponseBody> getLatestAlertTime(@Query("isEn") boolean isEn);

    /**
     * The converter maps the body into BaseBean<List<AlertBean>> before the Call completes.
     */
    @GET("v4/SiteInfo/GetAlert")
    Call<BaseBean<List<AlertBean>>> getAlertMessage(@Query("isEn") boolean isEn);

    /**
     * A different path from GetAlert, and its body comes back as a raw ResponseBody.
     */
    @GET("v4/SiteInfo/GetAlertSeparate")
    Call<ResponseBody> getAlertSeparate(@Query("isEn") boolean isEn);

    /**
     * The cno and polno pair, with isEn, also keys getCemsDetail and getCemsHistoryList.
     */
    @GET("v4/CEMS/Info")
    Call<ResponseBody> getCemsCardData(@Query("cno") String cno, @Query("polno") String polno, @Query("isEn") boolean isEn);

    /**
     * Shares the cno and polno pair with getCemsCardData but returns a converter-mapped
     * CemsDetailBean.
     */
    @GET("v4/SiteInfo/GetCEMS_Detail")
    Call<BaseBean<CemsDetailBean>> getCemsDetail(@Query("cno") String cno, @Query("polno") String polno, @Query("isEn") boolean isEn);


    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Sends deviceOs and isEn along with the caller-supplied Authorization value.
     */
    @GET("v4/SiteInfo/GetLevels")
    Call<ResponseBody> getAllLevels(@Header("Authorization") String bearer, @Query("deviceOs") String deviceOs, @Query("isEn") boolean isEn);

    /**
     * Same GET path as getCemsData and getSiteInfoList; the server tells them apart only by
     * serviceType and the other query values.
     */
    @GET("v4/SiteInfo/GetData")
    Call<ResponseBody> getAirMonitorData(@Query("serviceType") String serviceType, @Query("level") String level, @Query("zoom") int zoom, @Query("isEn") boolean isEn);

    /**
     * Signature identical to getAirMonitorData, so the data returned depends wholly on the
     * serviceType string the caller passes.
     */
    @GET("v4/SiteInfo/GetData")
    Call<ResponseBody> getCemsData(@Query("serviceType") String serviceType, @Query("level") String level, @Query("zoom") int zoom, @Query("isEn") boolean isEn);

    /**
     * The converter maps the body into a BaseBean of AqiForecastBean.
     */
    @GET("v4/SiteInfo/GetAQIForecastText")
    Call<BaseBean<AqiForecastBean>> getAQIForecastText(@Query("isEn") boolean isEn);

    /**
     * item and days are Strings, so a null one is dropped from the query rather than sent empty.
     */
    @GET("v4/SiteInfo/GetCEMS_History")
    Call<BaseBean<List<CemsHistoryBean>>> getCemsHistoryList(@Query("cno") String cno, @Query("polno") String polno, @Query("item") String item, @Query("days") String days, @Query("isEn") boolean isEn);

    /**
     * Coordinates are primitives and always sent, formatted through Double.toString, e.g. 121.5
     * becomes 121.5 and 0.0001 becomes 1.0E-4.
     */
    @GET("v4/SiteInfo/GetCEMS_new")
    Call<BaseBean<List<CemsSiteBean>>> getCemsListNew(@Query("x") double x, @Query("y") double y, @Query("isEn") boolean isEn);

    /**
     * The query key is userGUID here, while getSubscribeScooterList uses UserGUID and other calls
     * userGuid; each spelling is sent exactly as written.
     */
    @GET("v4/User_FavoriteLocation_Android")
    Call<ResponseBody> getUserFavoriteLocation(@Header("Authorization") String bearer, @Query("deviceId") String deviceId, @Query("userGUID") String userGuid, @Query("isEn") boolean isEn);

    /**
     * Same key spellings as getUserFavoriteLocation, without isEn.
     */
    @GET("v4/User_AlertSetting_Android")
    Call<ResponseBody> getUserAlertSetting(@Header("Authorization") String bearer, @Query("deviceId") String deviceId, @Query("userGUID") String userGuid);

    /**
     * Both coordinates and isEn are primitives, so all three are always in the query.
     */
    @GET("v4/SiteInfo/GetDataByLatLng_AQI")
    Call<ResponseBody> getSiteDataFromXY(@Query("x") double x, @Query("y") double y, @Query("isEn") boolean isEn);

    /**
     * The path has no v4/ segment, so it resolves directly under the base URL, as getPSIDataFromXY
     * does.
     */
    @GET("TaiwanCity/GetCountyTown")
    Call<ResponseBody> getCityTownFromXY(@Query("x") double x, @Query("y") double y, @Query("isEn") boolean isEn);

    /**
     * Also outside v4/; serviceType is a String, so a null one is left off the query.
     */
    @GET("SiteInfo/GetDataByLatLng")
    Call<ResponseBody> getPSIDataFromXY(@Query("x") double x, @Query("y") double y, @Query("serviceType") String serviceType, @Query("isEn") boolean isEn);

    /**
     * 拍照狀態
     */
    @GET("v4/AirPhoto/GetCodeOfReports")
    Call<ResponseBody> getCodeOfReports(@Query("isEn") boolean isEn);

    /**
     * The language flag is the only parameter, and the body comes back unparsed.
     */
    @GET("v4/AirPhoto/GetEmotion")
    Call<ResponseBody> getEmotionList(@Query("isEn") boolean isEn);

    /**
     * 拍照提交
     */
    @Headers({"Connection: Keep-Alive", "Charset: UTF-8", "Content-Type: multipart/form-data"})
    @POST("v4/AirPhoto/AddPost")
    Call<ResponseBody> addAirPhotoPost(@Header("Authorization") String bearer, @Body RequestBody body);

    /**
     * 檢舉
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("v4/AirPhoto/ReportPost")
    Call<ResponseBody> reportAirPhotoPost(@Body RequestBody body);


    /**
     * Sends only isEn and returns the raw body.
     */
    @GET("v4/AirPhoto/GetActivityListNew")
    Call<ResponseBody> getActionListNew(@Query("isEn") boolean isEn);

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("v4/AirPhoto/GetPostPageSetting")
    Call<ResponseBody> getPostPageSetting();
    // endregion

    @GET("v4/SiteInfo/GetInfo")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> getWidgetInfo(@Query("x") double x, @Query("y") double y, @Query("isEn") boolean isEn);

    /**
     * Same path as getWidgetInfo, but x and y are Strings here, so null coordinates are omitted
     * rather than sent; deviceId, county and town are optional in the same way.
     */
    @GET("v4/SiteInfo/GetInfo")
    Call<ResponseBody> getHomePageData(@Query("x") String x, @Query("y") String y, @Query("isEn") boolean isEn, @Query("newWeather") boolean newWeather, @Query("deviceId") String deviceId, @Query("county") String county, @Query("town") String town);

    // region 摩托車報廢攔檢

    @GET("v4/MotorInspection/Info")
    Call<ResponseBody> verifyScooterPlateNumber(@Query("CarNo") String carNo);

    /**
     * The JSON content type overrides the body's own, and Authorization comes from the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("v4/MotorInspection/Subscription")
    Call<ResponseBody> subscribeScooter(@Header("Authorization") String bearer, @Body RequestBody body);

    /**
     * Uses the capitalized query keys OS, UserGUID and DeviceID, which differ from the keys used
     * elsewhere.
     */
    @GET("v4/MotorInspection/List")
    Call<ResponseBody> getSubscribeScooterList(@Header("Authorization") String bearer, @Query("OS") String OS, @Query("UserGUID") String userGuid, @Query("DeviceID") String deviceId, @Query("isEn") boolean isEn);

    /**
     * A DELETE with no body: the subscription is identified entirely by query values, and any null
     * among them is dropped from the URL.
     */
    @DELETE("v4/MotorInspection")
    Call<ResponseBody> unsubscribeScooter(@Header("Authorization") String bearer, @Query("OS") String OS, @Query("UserGUID") String userGuid, @Query("DeviceID") String deviceId, @Query("FirebaseID") String firebaseId, @Query("CarNo") String carNo);

    // endregion

    // region 設置偏好

    @Headers("Content-Type: application/json")
    @POST("v4/User_AlertSetting_Android/Post")
    Call<ResponseBody> updateUserAlertSetting(@Header("Authorization") String bearer, @Body RequestBody body);

    /**
     * Posts the whole body as JSON, the same way as updateUserAlertSetting above.
     */
    @Headers("Content-Type: application/json")
    @POST("v4/User_FavoriteLocation_Android/Post")
    Call<ResponseBody> updateUserFavoriteLocation(@Header("Authorization") String bearer, @Body RequestBody body);

    // endregion

    @GET("v4/SiteInfo/GetNews")
    Call<BaseBean<List<NewsBean>>> getNews(@Query("isEn") boolean isEn);

    /**
     * Both values are Strings, so a null modifyTime is left off the query.
     */
    @GET("v4/OfflineMap/NewData")
    Call<ResponseBody> updateFacilityData(@Query("layer") String layer, @Query("modifyTime") String modifyTime);

    /**
     * serviceType and isEn are the only inputs, and the body comes back raw.
     */
    @GET("v4/SiteInfo/GetNote")
    Call<ResponseBody> getNote(@Query("serviceType") String serviceType, @Query("isEn") boolean isEn);

    // region 台灣縣市
    @GET("v4/TaiwanCity/GetAll")
    Call<ResponseBody> getCityTownList(@Header("Authorization") String bearer, @Query("isEn") boolean isEn);
    // endregion

    // region Map
    @GET("v4/SiteInfo/GetData")
    Call<ResponseBody> getSiteInfoList(@Query("serviceType") String serviceType, @Query("isLatest") String isLatest, @Query("sort") String sort, @Query("isEn") boolean isEn);
    // endregion

}
