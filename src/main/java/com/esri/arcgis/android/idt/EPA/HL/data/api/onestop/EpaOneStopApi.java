/*
 * Retrofit endpoints that check, create and remove the link between a user and a one-stop account.
 * Each returns the raw ResponseBody, so callers parse the reply themselves.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EpaOneStopApi {

    @GET("v4/User/IsBindOnestop")
    Call<ResponseBody> isBindOneStop(@Query("userGUID") String userGUID);

    @POST("v4/User/BindOnestop")
    Call<ResponseBody> bindingMember(@Body Map<String, String> params);

    @POST("v4/User/UnBindOnestop")
    Call<ResponseBody> unBindingMember(@Body Map<String, String> params);


}
