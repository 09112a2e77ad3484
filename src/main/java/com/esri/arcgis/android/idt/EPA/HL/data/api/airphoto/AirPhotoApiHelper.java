/*
 * Wraps the EnvApi Retrofit calls for the air photo feature and runs each one synchronously with
 * execute(), so the calling thread blocks until the response arrives. Each read method follows the
 * same path. On an HTTP success, the body is unwrapped by ResultParser.parse, parsed with org.json
 * and turned into model objects. On an HTTP error, a message is built (through
 * ResultParser.parseError400 for status 400) and only logged. Exceptions are caught and logged, so
 * callers see a failure only as an empty list, a null, false, or a map without a true "isOK". The
 * settings preference is shared state: the emotion list call writes an update time into it, and
 * the multipart upload reads the login guid and token from it.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto;

import android.os.Environment;
import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultParser;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.EmotionItem;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoEvent;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoMapData;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoPostItem;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.MonitorData;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.LayerInfo;
import com.esri.arcgis.android.idt.EPA.HL.utility.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AirPhotoApiHelper {
    private static final String TAG = "AirPhotoApiHelper";

    /**
     * Source of every Retrofit Call used here; each method creates one call and executes it once.
     */
    private EnvApi envApi;
    /**
     * Written with the UpdateTime from the emotion list response, and read for the login guid and
     * token in the multipart upload.
     */
    private AppSettingsPreference appSettingsPreference;


    public AirPhotoApiHelper(EnvApi envApi, AppSettingsPreference appSettingsPreference) {
        this.envApi = envApi;
        this.appSettingsPreference = appSettingsPreference;
    }

    /**
     * 空氣改善家自拍情緒列表取得
     */
    public List<EmotionItem> getEmotionList(boolean isBackground) {
        // Returned even on failure, so an HTTP error or an exception yields an empty list rather
        // than null, and items parsed before an exception stay in it.
        List<EmotionItem> returnList = new ArrayList<>();

        try {
            // isBackground is only forwarded to EnvApi; what it changes is decided there.
            Response<ResponseBody> response =  envApi.getEmotionList(isBackground).execute();

            if(response.isSuccessful()){
                String jsonStr = ResultParser.parse(
                        response.body().string()
                        );

                JSONObject jsonObject = new JSONObject(jsonStr);
                // The update time is stored before Data is read, so it is kept even if parsing the
                // items later throws.
                if(jsonObject.has("UpdateTime")){
                    String updateTime = jsonObject.getString("UpdateTime");

                    appSettingsPreference.setAirPhotoUpdateTime(updateTime);
                }

                // A response without Data gives an empty list and logs no error.
                if(jsonObject.has("Data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject item = jsonArray.getJSONObject(index);
                        returnList.add(new EmotionItem(item));
                    }
                }
            }else{
                //  接收到錯誤訊息
                int statusCode = response.code();
                String errorMsg = "";

                // Status 400 bodies are decoded by parseError400; any other status is logged raw
                // with the code in front, so a 500 becomes "500: " followed by the error body.
                if(statusCode == 400){
                    errorMsg = ResultParser.parseError400(
                            response.errorBody().string()
                    );
                }else{
                    errorMsg = statusCode + ": " + response.errorBody().string();
                }
                Log.e(TAG, "getEmotionList: errorMsg = " + errorMsg);

            }
        }catch (Exception e){
            Log.e(TAG, "getEmotionList: ", e);
        }
        return returnList;
    }

    /**
     * 空氣改善家自拍活動列表取得 (New)
     */
    public List<EmotionItem> getActivityListNew(boolean isBackground) {
        List<EmotionItem> returnList = new ArrayList<>();

        try {
            Response<ResponseBody> response =  envApi.getActionListNew(isBackground).execute();

            if(response.isSuccessful()){
                String jsonStr = ResultParser.parse(
                        response.body().string()
                );

                // Unlike getEmotionList, the unwrapped payload here must be a bare JSON array with
                // no UpdateTime or Data wrapper; any other payload throws, and the catch returns
                // an empty list.
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    returnList.add(new EmotionItem(item));
                }
            }else{
                //  接收到錯誤訊息
                int statusCode = response.code();
                String errorMsg = "";

                if(statusCode == 400){
                    errorMsg = ResultParser.parseError400(
                            response.errorBody().string()
                    );
                }else{
                    errorMsg = statusCode + ": " + response.errorBody().string();
                }
                Log.e(TAG, "getActivityListNew: errorMsg = " + errorMsg);

            }
        }catch (Exception e){
            Log.e(TAG, "getActivityListNew: ", e);
        }
        return returnList;
    }

    /**
     * 空氣改善家檢舉業者 Code 回傳
     */
    public List<EmotionItem> getCodeOfReports(boolean isBackground) {
        List<EmotionItem> returnList = new ArrayList<>();

        try {
            // Each report code item is built with the EmotionItem constructor, the same type used
            // for emotions and activities.
            Response<ResponseBody> response =  envApi.getCodeOfReports(isBackground).execute();

            if(response.isSuccessful()){
                String jsonStr = ResultParser.parse(
                        response.body().string()
                );

                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    returnList.add(new EmotionItem(item));
                }
            }else{
                //  接收到錯誤訊息
                int statusCode = response.code();
                String errorMsg = "";

                if(statusCode == 400){
                    errorMsg = ResultParser.parseError400(
                            response.errorBody().string()
                    );
                }else{
                    errorMsg = statusCode + ": " + response.errorBody().string();
                }
                Log.e(TAG, "getCodeOfReports: errorMsg = " + errorMsg);

            }
        }catch (Exception e){
            Log.e(TAG, "getCodeOfReports: ", e);
        }
        return returnList;
    }


    public AirPhotoEvent getAirPhotoEvent(){

        // Stays null on an HTTP error or an exception, so callers must null-check the result.
        AirPhotoEvent airPhotoEvent = null;
        try {

            Response<ResponseBody> response = envApi.
                    getPostPageSetting()
                    .execute();


            if(response.isSuccessful()) {
                // The whole unwrapped object from getPostPageSetting goes to the AirPhotoEvent
                // constructor, which decides which keys it reads.
                String jsonStr = ResultParser.parse(response.body().string());

                JSONObject jsonObject = new JSONObject(jsonStr);

                airPhotoEvent = new AirPhotoEvent(jsonObject);


            }else{
                //  接收到錯誤訊息
                int statusCode = response.code();
                String errorMsg = "";

                if(statusCode == 400){
                    errorMsg = ResultParser.parseError400(
                            response.errorBody().string()
                    );
                }else{
                    errorMsg = statusCode + ": " + response.errorBody().string();
                }
                Log.e(TAG, "getAirPhotoEvent: errorMsg = " + errorMsg);

            }
        }catch (Exception e){
            Log.e(TAG, "getAirPhotoEvent: ", e);
        }
        return airPhotoEvent;
    }

    public AirPhotoMapData getAirPhotoMapData(AirPhotoMapData airPhotoMapData,
                                              double nwLatitude, double nwLongitude, double seLatitude, double seLongitude,
                                              String dataTime, int zoomLevel, boolean isRotatingMap){
        // When the caller passes an existing object, the new posts, monitors and layers are added
        // to it through its add methods, and that same object is returned instead of a fresh
        // instance.
        AirPhotoMapData returnMapData = (airPhotoMapData == null) ?
                new AirPhotoMapData() : airPhotoMapData;

        try {

            // Arguments follow the order EnvApi declares: time, rotation flag, the northwest then
            // the southeast corner, zoom, and then the fixed values "AQI" and "android".
            Response<ResponseBody> response = envApi.
                    getAirPhotoMapData(
                            dataTime,
                            isRotatingMap,
                            nwLatitude, nwLongitude, seLatitude, seLongitude,
                            zoomLevel,
                            "AQI",
                            "android"

                    )
                    .execute();


            if(response.isSuccessful()) {
                String jsonStr = ResultParser.parse(response.body().string());

                JSONObject jsonObject = new JSONObject(jsonStr);

                //  PostData
                JSONArray jsonArray = jsonObject.getJSONArray("Posts");
                // Posts, NationalSites and Layers are read with getJSONArray, which throws when a
                // key is missing. The catch then returns the object with only the sections already
                // added, for example posts and monitors filled but no layers.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    returnMapData.addPostItem(new AirPhotoPostItem(item));
                }

                //  MonitorData
                jsonArray = jsonObject.getJSONArray("NationalSites");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    returnMapData.addMonitorData(new MonitorData(item));
                }

                //  IsShowLayerList
                if(jsonObject.has("IsShowLayerList")){
                    // IsShowLayerList is the only optional key here; if it is absent, the flag
                    // keeps whatever value returnMapData already had.
                    returnMapData.setShowLayerList(jsonObject.getBoolean("IsShowLayerList"));
                }

                //  LayerInfo
                jsonArray = jsonObject.getJSONArray("Layers");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    returnMapData.addLayerInfo(new LayerInfo(item));
                }

            }else{
                //  接收到錯誤訊息
                int statusCode = response.code();
                String errorMsg = "";

                if(statusCode == 400){
                    errorMsg = ResultParser.parseError400(
                            response.errorBody().string()
                    );
                }else{
                    errorMsg = statusCode + ": " + response.errorBody().string();
                }
                // For statuses other than 400 the code appears twice in this log line, because
                // errorMsg already starts with it.
                Log.e(TAG, "getAirPhotoMapData: "+statusCode+": " + errorMsg);

            }
        }catch (Exception e){
            Log.e(TAG, "getAirPhotoMapData: ", e);
        }

        return returnMapData;
    }


    /**
     * Sends a report form and returns true only when the HTTP call succeeds and the plain body
     * text contains 成功; this body is not passed through ResultParser.
     */
    public boolean postAirPhotoReport(String reportCode,
                                      String socialId, String socialType,
                                      String postId, String deviceOS, String deviceId){
        boolean isOK = false;
        try {


            // These keys are the form field names the server receives, so renaming any of them
            // changes the request.
            FormBody.Builder reportAirPhotoPostBuilder = new FormBody.Builder();
            reportAirPhotoPostBuilder.add(
                    "socialId", socialId);
            reportAirPhotoPostBuilder.add(
                    "socialType", socialType);
            reportAirPhotoPostBuilder.add(
                    "postId", postId);
            reportAirPhotoPostBuilder.add(
                    "reportCode", reportCode);
            reportAirPhotoPostBuilder.add(
                    "deviceOS", deviceOS);
            reportAirPhotoPostBuilder.add(
                    "deviceId", deviceId);

            FormBody requestBody = reportAirPhotoPostBuilder.build();

            Response<ResponseBody> response = envApi.reportAirPhotoPost(requestBody).execute();

            if(response.isSuccessful()) {
                String msg = response.body().string();

                if(msg.contains("成功")){
                    Log.i(TAG, "postAirPhotoReport: OK Msg = " + msg);
                    isOK = true;
                }else{
                    Log.e(TAG, "postAirPhotoReport: Error Msg = " + msg);
                    isOK = false;
                }
            }else{
                //  接收到錯誤訊息
                int statusCode = response.code();
                // Unlike the read methods, status 400 is not passed to parseError400 here; every
                // error body is logged raw.
                String errorMsg = response.errorBody().string();

                Log.e(TAG, "postAirPhotoReport: Error Msg = " + statusCode + " : " + errorMsg);

                isOK = false;

            }
        }catch (Exception e){
            Log.e(TAG, "postAirPhotoReport: ", e);
        }

        // An exception before or during the call leaves isOK at its initial false.
        return isOK;
    }

    /**
     * Uploads a post photo as multipart form data. Returns a map with "isOK" and, on success,
     * "PostId" and "PhotoURL" when the response contains them.
     */
    public HashMap<String, Object> postAirPhotoReportWithMultiPart(String socialId, String socialType,
                                                                   File photo, String emotion, String activity,
                                                                   String x, String y, String photoURL,
                                                                   String postId, String photoUpdateTime,
                                                                   String description, String name, String pictureUrl,
                                                                   String eventCode, File originPhoto){
        // If photo does not exist, nothing is sent and this map is returned empty, with no "isOK"
        // key at all.
        HashMap<String, Object> resultMap = new HashMap<>();

        try {
            if(photo.exists()){

                // An empty guid is treated as not logged in: no userGuid part is sent and the
                // authorization argument is null.
                final String userGuid = appSettingsPreference.getLoginSocialGuid();
                final String userToken = appSettingsPreference.getLoginSocialToken();

                MultipartBody.Builder photoMultipartBuilder = new MultipartBody.Builder();

                photoMultipartBuilder.setType(MultipartBody.FORM);
                photoMultipartBuilder.addFormDataPart("socialId", socialId);
                photoMultipartBuilder.addFormDataPart("socialType", socialType);
                photoMultipartBuilder.addFormDataPart("activity", activity);
                photoMultipartBuilder.addFormDataPart("emotion", emotion);
                photoMultipartBuilder.addFormDataPart("photoURL", photoURL);
                photoMultipartBuilder.addFormDataPart("photoUpdateTime", photoUpdateTime);
                photoMultipartBuilder.addFormDataPart("description", description);
                photoMultipartBuilder.addFormDataPart("name", name);
                photoMultipartBuilder.addFormDataPart("pictureURL", pictureUrl);
                photoMultipartBuilder.addFormDataPart("eventCode", eventCode);
                photoMultipartBuilder.addFormDataPart("x", x);
                photoMultipartBuilder.addFormDataPart("y", y);
                // An empty postId leaves the part out, so the request then carries no postId
                // field.
                if(!postId.equalsIgnoreCase("")) {
                    photoMultipartBuilder.addFormDataPart("postId", postId);
                }

                if(!userGuid.contentEquals("")){
                    photoMultipartBuilder.addFormDataPart("userGuid", userGuid);
                }

                //  產生照片所需的MultipartBody
                MediaType mediaType = MediaType.parse("image/png");
                RequestBody fileRequestBody = RequestBody.create(photo, mediaType);

                // The file parts are added after all the text fields, so they follow the fields
                // in that order.
                photoMultipartBuilder.addFormDataPart("photo", photo.getName(), fileRequestBody);

                // The original photo is attached only when eventCode is non-empty and the file
                // exists; otherwise only the processed photo is sent.
                if(!"".equals(eventCode)){

                    if(originPhoto.exists()){
                        //  產生原圖的MultipartBody
                        mediaType = MediaType.parse("image/png");
                        fileRequestBody = RequestBody.create(originPhoto, mediaType);

                        photoMultipartBuilder.addFormDataPart("originPhoto", originPhoto.getName(), fileRequestBody);
                    }

                }

                MultipartBody requestBody = photoMultipartBuilder.build();

                // With a guid present and token "t", the argument becomes "Bearer t"; the token is
                // used only when the guid is non-empty.
                String authorization = (!userGuid.contentEquals("")) ? "Bearer " + userToken : null;



                Response<ResponseBody> response = envApi.addAirPhotoPost(authorization, requestBody).execute();

                // The body is read once here and reused for both branches and for logging, since
                // an OkHttp ResponseBody can be consumed only once.
                String jsonStr = response.isSuccessful() ? response.body().string() : response.errorBody().string();
                if (response.isSuccessful()){
                    // Success is a substring match on "Success" in the raw text, checked before
                    // any JSON parsing.
                    if(jsonStr.contains("Success")){
                        resultMap.put("isOK", true);

                        // If the body contains "Success" but is not valid JSON, this throws, and
                        // the outer catch overwrites "isOK" with false.
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // PostId and PhotoURL are each optional; a missing Result, Data or key
                        // only leaves that entry out of the map.
                        if (jsonObject.has("Result")) {
                            JSONObject jsonResult = jsonObject.getJSONObject("Result");
                            if (jsonResult.has("Data")) {
                                JSONObject dataObj = jsonResult.getJSONObject("Data");
                                if (dataObj.has("PostId")) {
                                    String postIdStr = dataObj.getString("PostId");
                                    resultMap.put("PostId", postIdStr);
                                }
                                if(dataObj.has("PhotoURL")){
                                    String photoURLStr = dataObj.getString("PhotoURL");
                                    resultMap.put("PhotoURL", photoURLStr);
                                }
                            }
                        }


                        //  Saving original photo
                        File buildDir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM);

                        // The saved name is photoUpdateTime with ".png" appended, e.g. "abc"
                        // becomes "abc.png" in the public DCIM directory. originPhoto is used here
                        // even when eventCode is empty; if it is null the copy is skipped and logged.
                        File picFile = new File(buildDir, photoUpdateTime.concat(".png"));
                        // This copy runs after "isOK" is set to true. If it throws, the error is
                        // logged and "isOK" stays true because the server already accepted the
                        // post.
                        try {
                            Tools.copyFile(originPhoto, picFile);
                        } catch (Exception copyEx) {
                            Log.e(TAG, "postAirPhotoReportWithMultiPart: copy failed", copyEx);
                        }

                    }else {
                        // An HTTP success whose text lacks "Success" counts as a failure, and the
                        // raw body is logged under its own tag.
                        resultMap.put("isOK", false);

                        Log.e("AirPhoto FAIL", jsonStr);
                    }
                }else{
                    resultMap.put("isOK", false);
                    Log.e("AirPhoto response FAIL", jsonStr);
                }
            }
        }catch (Exception ex){
            Log.e(TAG, "postAirPhotoReportWithMultiPart: ", ex);
            // An exception at any step, including building the file parts, ends with "isOK" set to
            // false.
            resultMap.put("isOK", false);
        }

        // The photo file is deleted whenever it still exists after the call, on success and
        // failure alike, so a retry needs a new file.
        if(photo.exists()){
            photo.delete();
        }

        return resultMap;
    }
}
