/*
 * Pulls strings out of the service's JSON envelopes: parse reads Result when StatusCode is 200,
 * parse200Error reads Error.Message, and parseError400 reads Result.Message. Every method catches
 * its JSON failures and falls back to a fixed string instead of throwing.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {
    private static final String TAG = ResultParser.class.getSimpleName();


    /**
     * Returns an empty string when StatusCode is absent or not 200; e.g.
     * {"StatusCode":500,"Error":"x"} is logged and yields an empty string, and if Error is also
     * missing, the thrown JSONException is caught with the same result.
     */
    public static String parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("StatusCode")) {
                int StatusCode = json.getInt("StatusCode");
                if (StatusCode == 200) {
                    if (json.has("Result")) {
                        // getString coerces the value: a nested object comes back as its JSON
                        // text, and a JSON null comes back as the text null.
                        return json.getString("Result");
                    } else {
                        Log.e("TAG", "the Result block in json is null");
                    }
                } else {
                    Log.e("TAG", "error code : " + StatusCode + "and message : " + json.getString("Error"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 處理 HTTP_OK 情況 接收被包裝過之錯誤訊除處理
     */
    public static String parse200Error(String response) {
        // Any exception, including a non-object Error, falls through to the fixed message below.
        try {
            JSONObject jb = new JSONObject(response);
            if (jb.has("Error")) {
                JSONObject errorJb = jb.getJSONObject("Error");
                if (errorJb.has("Message")) {
                    return errorJb.getString("Message");
                }
            }
        } catch (Exception e) {
            //Do nothing
        }
        return "不明錯誤";
    }

    /**
     * 處理 HTTP_BAD_REQUEST 情況 接收被包裝過之錯誤訊除處理
     */
    public static String parseError400(String errorResponse) {
        try {
            // Result must be an object here; a string Result makes getJSONObject throw, which is
            // logged and gives an empty string.
            JSONObject json = new JSONObject(errorResponse);
            if (json.has("Result")) {
                JSONObject resultJson = json.getJSONObject("Result");
                if (resultJson.has("Message")) {
                    return resultJson.getString("Message");
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseError400: ", e);
        }
        return "";
    }

}
