/*
 * Wraps two Retrofit services, one for member binding and one for OneStop cases, and turns their
 * replies into ResultListener callbacks. The static save and clear methods manage a private
 * SharedPreferences file holding the login type, hashed email and eId. createBaseOneStopParam
 * reads that file back to build the body for case summary requests, so a login must be saved
 * before those calls to send a real user. Bind, unbind and bind-check requests instead send the
 * social GUID from AppSettingsPreference to the main host. Their successful replies also broadcast
 * the resulting bind state through OneStopBindStateReceiver.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import android.content.Context;
import android.content.SharedPreferences;

import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultParser;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetail;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopCaseSummary;
import com.esri.arcgis.android.idt.EPA.HL.utility.Hash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OneStopApiHelper extends BaseApiHelper {
    private static final String TAG = OneStopApiHelper.class.getSimpleName();
    /**
     * Name of the private preferences file used by the static save and clear methods and by
     * createBaseOneStopParam; the three keys below are stored only in this file.
     */
    private static final String PREFS_ONE_STOP = "PREFS_ONE_STOP";
    private static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    private static final String KEY_MAIL = "KEY_MAIL";
    private static final String KEY_EID = "KEY_EID";

    private AppSettingsPreference appSettingsPreference;
    private EpaOneStopApi epaOneStopApi;
    private OneStopApi oneStopApi;

    /**
     * Removes all three keys with commit(), which writes synchronously on the calling thread, so a
     * later createBaseOneStopParam finds no login type and sends empty user type, email and eId.
     */
    public static void clearOneStopAPICertificate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_ONE_STOP, Context.MODE_PRIVATE);
        preferences.edit()
                .remove(KEY_LOGIN_TYPE)
                .remove(KEY_MAIL)
                .remove(KEY_EID)
                .commit();
    }

    /**
     * Stores the login type and eId as given, but the email only after Hash.sha256, so the plain
     * email is never kept here. createBaseOneStopParam uses the data only when the login type is
     * facebook, google or TWFido, matched case-insensitively.
     */
    public static void saveOneStopAPICertificate(Context context, String loginType, String email, String eId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_ONE_STOP, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(KEY_LOGIN_TYPE, loginType)
                .putString(KEY_MAIL, Hash.sha256(email))
                .putString(KEY_EID, eId)
                .commit();
    }

    public OneStopApiHelper(Context context, AppSettingsPreference appSettingsPreference) {
        super(context);
        this.appSettingsPreference = appSettingsPreference;
        // Both services are built in the constructor, so any request method can be called as soon
        // as the helper exists.
        initEpaOneStopApi();
        initOneStopApi();
    }

    /**
     * Uses the okHttpClient and mContext inherited from BaseApiHelper and the main host; this
     * service carries the bind, unbind and bind-check calls.
     */
    private void initEpaOneStopApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.baseUrl(WebHost.getHostMainUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit build = builder.build();
        epaOneStopApi = build.create(EpaOneStopApi.class);
    }

    private void initOneStopApi() {
        //prepare retrofit client
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
        //API attributes
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpBuilder.build());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(WebHost.of("https://onestop.example/onestop/api/v1/WebsFlow/"));
        //create API class
        Retrofit retrofit = builder.build();
        oneStopApi = retrofit.create(OneStopApi.class);
    }

    private String readUserGUID() {
        return appSettingsPreference.getLoginSocialGuid();
    }

    /**
     * Form body with a single UserGUID entry, shared by bindOneStop and unbindOneStop.
     */
    private Map<String, String> createBindOneStopParam() {
        Map<String, String> map = new HashMap<>();
        map.put("UserGUID", readUserGUID());
        return map;
    }

    // user type codes sent to the OneStop API: 16 Facebook, 32 Google, 8 TWFido
    private BaseOneStopParam createBaseOneStopParam() {
        // Reads the saved login type, and an unknown or missing type leaves all three fields
        // empty. Social logins send the stored email hash with an empty eId, while TWFido sends
        // the eId with an empty email. For example, a stored "Google" gives ("32", stored hash,
        // "").
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFS_ONE_STOP, Context.MODE_PRIVATE);
        String loginType = sharedPreferences.getString(KEY_LOGIN_TYPE, "");
        String userType = "";
        String eId = "";
        String userSha256Email = "";

        if(loginType.equalsIgnoreCase("facebook")) {
            userType = "16";
            userSha256Email = sharedPreferences.getString(KEY_MAIL, "");
        } else if(loginType.equalsIgnoreCase("google")) {
            userType = "32";
            userSha256Email = sharedPreferences.getString(KEY_MAIL, "");
        } else if(loginType.equalsIgnoreCase("TWFido")) {
            userType = "8";
            eId = sharedPreferences.getString(KEY_EID, "");
        }

        BaseOneStopParam param = new BaseOneStopParam(userType, userSha256Email, eId);
        return param;
    }

    private BaseOneStopParam createFakeParam() {
        // Fixed parameter with user type 32, a constant email hash and an empty eId, built without
        // reading the saved preferences.
        BaseOneStopParam param = new BaseOneStopParam("32", "8a536229c3b3882d6e9adbf9449deef32afdedec3584a1289319ef411a4a9fd3", "");
        return param;
    }

    /**
     * Asks the main host whether the current GUID is bound. The listener receives the IsBind value
     * and the same value is broadcast. A successful reply whose parsed JSON has no IsBind key
     * triggers neither a callback nor a broadcast.
     */
    public void isBindOneStop(final ResultListener<Boolean> resultListener) {
        String guid = readUserGUID();
        Call<ResponseBody> bindCall = epaOneStopApi.isBindOneStop(guid);
        // enqueue runs the request asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread by default.
        bindCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                resultListener.onError(new RuntimeException(t));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // isSuccessful() means an HTTP 2xx status; any other status goes to the error
                    // branch.
                    if (response.raw().isSuccessful()) {
                        ResponseBody body = response.body();
                        // string() consumes the body, so it can be read only once.
                        String result = body.string();
                        // ResultParser.parse extracts the JSON payload from the raw reply text
                        // before it is read as an object.
                        String json = ResultParser.parse(result);

                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("IsBind")) {
                            boolean isBind = jsonObject.getBoolean("IsBind");
                            resultListener.onSuccess(isBind);
                            OneStopBindStateReceiver.send(mContext, isBind);
                        }
                    } else {
                        int resultStatusCode = response.raw().code();
                        ResponseBody errorBody = response.errorBody();
                        String errorMessage = errorBody.string();

                        String code = errorMessage;
                        // A 400 is turned into a parsed message by parseError400, and other
                        // statuses become "status: body". For example, a 500 with body "oops"
                        // gives "500: oops".
                        if (resultStatusCode == 400) {
                            code = ResultParser.parseError400(errorMessage);
                        } else {
                            code = resultStatusCode + ": " + errorMessage;
                        }

                        resultListener.onError(new RuntimeException(code));
                    }
                } catch (Exception e) {
                    resultListener.onError(new RuntimeException(e));
                }
            }
        });
    }

    /**
     * Posts the GUID to bind the member. An HTTP success whose payload is missing or is the
     * literal text null still counts as a failure, and parse200Error takes the message from the
     * raw text. Only a real payload reports true and broadcasts the bound state.
     */
    public void bindOneStop(final ResultListener<Boolean> resultListener) {
        Map<String, String> bindingMemberParam = createBindOneStopParam();
        Call<ResponseBody> bindCall = epaOneStopApi.bindingMember(bindingMemberParam);
        bindCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                resultListener.onError(new RuntimeException(t));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.raw().isSuccessful()) {
                        ResponseBody body = response.body();
                        String result = body.string();
                        String json = ResultParser.parse(result);

                        if (json == null || "null".equalsIgnoreCase(json)) {
                            String code = ResultParser.parse200Error(result);
                            resultListener.onError(new RuntimeException(code));
                        } else {
                            resultListener.onSuccess(true);
                            OneStopBindStateReceiver.send(mContext, true);
                        }
                    } else {
                        int resultStatusCode = response.raw().code();
                        ResponseBody errorBody = response.errorBody();
                        String errorMessage = errorBody.string();

                        String code = errorMessage;
                        if (resultStatusCode == 400) {
                            code = ResultParser.parseError400(errorMessage);
                        } else {
                            code = resultStatusCode + ": " + errorMessage;
                        }

                        resultListener.onSuccess(false);
                        resultListener.onError(new RuntimeException(code));
                    }
                } catch (Exception e) {
                    resultListener.onError(new RuntimeException(e));
                }
            }
        });
    }

    /**
     * Works like bindOneStop against the unbinding endpoint. On success the listener receives
     * true, meaning the request worked, while the broadcast carries false because the member is no
     * longer bound.
     */
    public void unbindOneStop(final ResultListener<Boolean> resultListener) {
        Map<String, String> unBindingMemberParam = createBindOneStopParam();
        Call<ResponseBody> unBindCall = epaOneStopApi.unBindingMember(unBindingMemberParam);
        unBindCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures here are wrapped in a plain Exception, whereas bind and
                // bind-check use RuntimeException.
                resultListener.onError(new Exception(t));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.raw().isSuccessful()) {
                        ResponseBody body = response.body();
                        String result = body.string();
                        String json = ResultParser.parse(result);

                        if (json == null || "null".equalsIgnoreCase(json)) {
                            String code = ResultParser.parse200Error(result);
                            resultListener.onError(new RuntimeException(code));
                        } else {
                            resultListener.onSuccess(true);
                            OneStopBindStateReceiver.send(mContext, false);
                        }
                    } else {
                        int resultStatusCode = response.raw().code();
                        ResponseBody errorBody = response.errorBody();
                        String errorMessage = errorBody.string();

                        String code = errorMessage;
                        if (resultStatusCode == 400) {
                            code = ResultParser.parseError400(errorMessage);
                        } else {
                            code = resultStatusCode + ": " + errorMessage;
                        }

                        resultListener.onSuccess(false);
                        resultListener.onError(new RuntimeException(code));
                    }
                } catch (Exception e) {
                    resultListener.onError(new RuntimeException(e));
                }
            }
        });
    }

    /**
     * Sends the preference-based user parameters to the case service and maps each returned item
     * through DataMapper, keeping their order. A null body or a result flagged unsuccessful yields
     * an empty list through onSuccess, not an error; only non-2xx statuses and network failures
     * reach onError.
     */
    public void getOneStopCaseSummaryList(final ResultListener<List<OneStopCaseSummary>> resultListener) {
        BaseOneStopParam params = createBaseOneStopParam();
        Call<GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>>> call = oneStopApi.getCaseSummary(params);
        call.enqueue(new Callback<GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>>>() {
            @Override
            public void onResponse(Call<GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>>> call, Response<GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>>> response) {
                if (!response.raw().isSuccessful()) {
                    resultListener.onError(new Exception("api fail"));
                } else {
                    GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>> data = response.body();
                    if (data == null || !data.isSuccess()) {
                        resultListener.onSuccess(new ArrayList<OneStopCaseSummary>());
                    } else {
                        // The list sits two levels down, in the data field of the SearchResult
                        // held by the result wrapper.
                        List<ApiOneStopCaseSummary> list = data.result.data;
                        List<OneStopCaseSummary> oneStopCaseSummaryList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ApiOneStopCaseSummary apiOneStopCaseSummary = list.get(i);
                            OneStopCaseSummary oneStopCaseSummary = DataMapper.convertApiOneStopCaseSummaryToOneStopCaseSummary(apiOneStopCaseSummary);
                            oneStopCaseSummaryList.add(oneStopCaseSummary);
                        }

                        resultListener.onSuccess(oneStopCaseSummaryList);
                    }
                }
            }

            @Override
            public void onFailure(Call<GenericOneStopResult<GenericOneStopResult.SearchResult<List<ApiOneStopCaseSummary>>>> call, Throwable t) {
                resultListener.onError(new Exception(t));
            }
        });
    }

    /**
     * Requests one case by its CaseOID alone, without the saved user parameters. Unlike the
     * summary list, a null body or an unsuccessful flag is reported through onError.
     */
    public void getOneStopCaseDetail(String caseOid, final ResultListener<OneStopCaseDetail> resultListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("CaseOID", caseOid);
        Call<GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>>> call = oneStopApi.getCaseDetail(params);
        call.enqueue(new Callback<GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>>>() {
            @Override
            public void onResponse(Call<GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>>> call, Response<GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>>> response) {
                if (!response.raw().isSuccessful()) {
                    resultListener.onError(new Exception("api fail"));
                } else {
                    GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>> data = response.body();
                    if (data == null || !data.isSuccess()) {
                        resultListener.onError(new Exception("api search fail"));
                    } else {
                        ApiOneStopCaseDetail apiOneStopCaseDetail = data.result.data;
                        OneStopCaseDetail oneStopCaseDetail = DataMapper.convertApiOneStopCaseDetailToOneStopCaseDetail(apiOneStopCaseDetail);
                        resultListener.onSuccess(oneStopCaseDetail);
                    }
                }

            }

            @Override
            public void onFailure(Call<GenericOneStopResult<GenericOneStopResult.SearchResult<ApiOneStopCaseDetail>>> call, Throwable t) {
                resultListener.onError(new Exception(t));
            }
        });
    }
}
