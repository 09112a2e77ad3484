/*
 * Wraps the scooter subscription calls of EnvApi in blocking methods that return plain Java
 * values. Three of the four methods first read the login GUID and token from
 * AppSettingsPreference, and only then run the Retrofit call with execute(), which blocks the
 * calling thread until the reply arrives. Each method catches exceptions itself and logs them
 * under TAG. Callers get a fallback instead of an exception: an empty list, null, an empty string
 * or a message string, depending on the method.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.scooter;

import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultParser;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.SubscribeScooterObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ScooterApiHelper {
    private static final String TAG = ScooterApiHelper.class.getSimpleName();

    private EnvApi envApi;
    private AppSettingsPreference appSettingsPreference;

    public ScooterApiHelper(EnvApi envApi, AppSettingsPreference appSettingsPreference) {
        this.envApi = envApi;
        this.appSettingsPreference = appSettingsPreference;
    }

    
    /**
     * Returns every subscription the server sends, in response order. The body is unwrapped by
     * ResultParser.parse before Gson maps it to an array. An HTTP error or any exception yields an
     * empty list, not null.
     */
    public List<SubscribeScooterObject> getSubscribeScooterList(String owner, String CarNo, boolean AllCarNo) {
        List<SubscribeScooterObject> scooterObjects = new ArrayList<>();

        try {
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();

            String authorization = null;
            // An empty token leaves authorization null rather than sending "Bearer " followed by
            // nothing.
            if(!"".equals(token)) authorization = "Bearer " + token;

            Response<ResponseBody> execResult = envApi.getSubscribeScooterList(authorization, owner, userGuid, CarNo, AllCarNo)
                    .execute();

            if(execResult.isSuccessful()) {
                // A response body can be read only once, so the text is kept in rawResult and
                // everything after works from that copy.
                String rawResult = execResult.body().string();
                String result = ResultParser.parse(rawResult);

                Gson gson = new Gson();
                SubscribeScooterObject[] array = gson.fromJson(result, SubscribeScooterObject[].class);

                scooterObjects.addAll(Arrays.asList(array));
            }
            
        } catch (Exception e){
            Log.e(TAG, "getSubscribeScooterList: ", e);
        }
        
        
        return scooterObjects;
    }
    
    /**
     * Posts OS, DeviceID, CarNo, FirebaseToken and, when known, userGuid as a JSON body. On
     * success it returns the Result string of the reply. On failure it returns a message taken
     * from the error body. If an exception is thrown, it returns that exception's message, which
     * can be null.
     */
    public String subscribeScooter(String os, String CarNo, String DeviceID, String FirebaseToken) {
        String result = "";

        try{
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();

            String authorization = null;
            if(!"".equals(token)) authorization = "Bearer " + token;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OS", os);
            jsonObject.put("DeviceID", DeviceID);
            jsonObject.put("CarNo", CarNo);
            jsonObject.put("FirebaseToken", FirebaseToken);
            // The userGuid key is left out of the body entirely when the stored GUID is empty.
            if (!userGuid.equalsIgnoreCase(""))
                jsonObject.put("userGuid", userGuid);

            MediaType JSON = MediaType.get("application/json; charset=utf-8");

            RequestBody reqBody = RequestBody.create(jsonObject.toString(), JSON);
            Response<ResponseBody> execResult = envApi.subscribeScooter(authorization, reqBody).execute();

            // The status is read from the raw OkHttp response; isSuccessful accepts any code from
            // 200 to 299.
            okhttp3.Response rawResponse = execResult.raw();
            int code = rawResponse.code();
            if(rawResponse.isSuccessful()) {
                String rawResult = execResult.body().string();
                
                JSONObject jsonResult = new JSONObject(rawResult);
                result = jsonResult.getString("Result");
            } else {
                String errString = execResult.errorBody().string();
                // For a 409, the message sits under Error. For example, the body
                // {"Error":{"Message":"x"}} makes the method return x.
                if(code == 409){
                    JSONObject err = (new JSONObject(errString)).getJSONObject("Error");
                    result = err.getString("Message");

                } else if(code == 401 && errString.contains("Error")){
                    JSONObject errObj = (new JSONObject(errString)).getJSONObject("Result");
                    errObj = errObj.getJSONObject("Error");
                    result = errObj.getString("Message");
                } else {
                    result = errString;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "subscribeScooter: ", e);
            result = e.getMessage();
        }
        
        return result;
    }

    /**
     * The arguments go to EnvApi as separate parameters rather than as a JSON body. The method
     * returns the parsed result text on success. It returns an empty string when the HTTP call
     * fails or the parsed text is empty. On an exception it returns the exception's message.
     */
    public String unsubscribeScooter(String DeviceID, String CarNo, String OS, String FirebaseToken) {
        String result = "";

        try {
            String userGuid = appSettingsPreference.getLoginSocialGuid();
            String token = appSettingsPreference.getLoginSocialToken();

            String authorization = null;
            if(!"".equals(token)) authorization = "Bearer " + token;

            Response<ResponseBody> execResult = envApi.unsubscribeScooter(authorization, DeviceID, userGuid, CarNo, OS, FirebaseToken).execute();

            if(execResult.isSuccessful()) {
                String rawResponse = execResult.body().string();
                String rawResult = ResultParser.parse(rawResponse);
                if(!"".equals(rawResult)){
                    result = rawResult;
                    Log.i(TAG, "unsubscribeScooter: OK Message = " + rawResult);
                }else {
                    Log.i(TAG, "unsubscribeScooter Error Message = " + rawResult);
                }
            }
        } catch (Exception e){
            result = e.getMessage();
            Log.e(TAG, "unsubscribeScooter: ", e);
        }
        return result;
    }
    
    /**
     * Unlike the other methods, this sends no authorization. It returns the parsed object on
     * success, and null on an HTTP error or an exception. In those null cases the reason only goes
     * to the log.
     */
    public SubscribeScooterObject verifyScooterPlateNumber(String plateNumber) {
        SubscribeScooterObject soObj = null;
        
        try{
            Response<ResponseBody> execResult = envApi.verifyScooterPlateNumber(plateNumber).execute();

            okhttp3.Response rawResponse = execResult.raw();
            int code = rawResponse.code();
            if(rawResponse.isSuccessful()) {
                String res = execResult.body().string();
                String rawResult = ResultParser.parse(res);
                Gson gson = new Gson();
                soObj = gson.fromJson(rawResult, SubscribeScooterObject.class);

            } else {
                // A 400 error body is handed to ResultParser.parseError400. Any other code is
                // logged as the code followed by a fixed message.
                String errString = "";
                if(code == 400)  // Error
                    errString = ResultParser.parseError400(execResult.errorBody().string());
                else errString = code + ": 無法取得資料";

                Log.e(TAG, "verifyScooterPlateNumber: " + errString);
            }
        } catch (Exception e){
            Log.e(TAG, "verifyScooterPlateNumber: ", e);
        }
        
        return soObj;
    }
}
