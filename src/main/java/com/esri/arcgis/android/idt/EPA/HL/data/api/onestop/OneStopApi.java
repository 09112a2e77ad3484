package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the one-stop case service, whose relative paths resolve against
 * ProdServerBaseURL. GetAllCases takes a BaseOneStopParam and GetOneCaseHistory takes a key-value
 * map. Both reply in the GenericOneStopResult envelope, with their data inside a SearchResult.
 */
public interface OneStopApi {
    String ProdServerBaseURL = WebHost.of("https://onestop.example/onestop/api/v1/WebsFlowIenv/");

    @POST("GetAllCases")
    Call<GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>>> getCaseSummary(
            @Body BaseOneStopParam param);

    @POST("GetOneCaseHistory")
    Call<GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>>> getCaseDetail(@Body Map<String, String> queryMap);
}
