/*
 * Fetches the home-screen widget data for a coordinate and language from the main web host, then
 * turns the JSON reply into a WidgetDataBean. The request runs asynchronously through Retrofit, so
 * the outcome arrives later at the WidgetDataCallback and not as a return value. A parsed body
 * goes to success; HTTP errors go to fail as "(code)message"; JSON, IO and network failures go to
 * fail with the exception's message. The OkHttp client is held in the inherited okHttpClient field
 * and reused across calls, while a new Retrofit and EnvApi are built on every call.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.widget;

import android.content.Context;
import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.TimeDate;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.WidgetDataBean;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.WidgetDataCallback;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WidgetApiHelper extends BaseApiHelper {

    private static final String TAG = "WidgetApiHelper";

    public WidgetApiHelper(Context context) {
        super(context);
    }

    public void getWidgetData(double lat, double lng, boolean isEn, final WidgetDataCallback callback) {
        try {
            // The client is built lazily from the inherited context on the first call and reused
            // afterwards, so any interceptors or timeouts it carries apply to every widget
            // request.
            if (okHttpClient == null) {
                okHttpClient = initOkHttpClient(mContext);
            }
            // A Gson converter is registered, but the endpoint returns a raw ResponseBody, so the
            // JSON is parsed by hand with org.json below.
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl(WebHost.getHostMainUrl());
            builder.addConverterFactory(GsonConverterFactory.create());

            EnvApi envApi = builder.build().create(EnvApi.class);

            Call<ResponseBody> call = envApi.getWidgetInfo(lat, lng, isEn);
            // enqueue returns at once. Every outcome after this point reaches the caller only
            // through the callback.
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody responseBody = response.body();

                        okhttp3.Response rawResponse = response.raw();
                        int code = rawResponse.code();

                        if (responseBody != null) {
                            // string() consumes the body stream, so the body can be read only
                            // once; all fields below come from this single parsed JSONObject.
                            JSONObject jo = new JSONObject(response.body().string());
                            if (rawResponse.isSuccessful()) {
                                JSONObject resultJo = jo.getJSONObject("Result");
                                String county = resultJo.getJSONObject("Location").getString("Country");
                                String town = resultJo.getJSONObject("Location").getString("Town");

                                JSONArray homeDataJa = resultJo.getJSONArray("HomeData");

                                String aqiValue = "";
                                String aqiStatus = "";
                                String aqiTextColor = "";
                                String aqiStatusColor = "";
                                String pm25Value = "";
                                String actCode = "";
                                String temperature = "";
                                int weatherResourceID = 0;

                                // Only entries whose DataType is "Now" are read. If several match,
                                // the last one wins. If none match, the values keep their empty
                                // defaults and actCode stays "", so the Suggestion lookup below
                                // throws JSONException and the caller gets fail.
                                for (int i = 0; i < homeDataJa.length(); i++) {
                                    JSONObject itemJo = homeDataJa.getJSONObject(i);
                                    if ("Now".equals(itemJo.getString("DataType"))) {
                                        aqiValue = homeDataJa.getJSONObject(i).getString("AQI");
                                        aqiStatus = homeDataJa.getJSONObject(i).getString("Status");
                                        aqiTextColor = homeDataJa.getJSONObject(i).getString("TextColor");
                                        aqiStatusColor = homeDataJa.getJSONObject(i).getString("BgColor");
                                        pm25Value = homeDataJa.getJSONObject(i).getString("PM25");
                                        // Only the first suggestion icon code is used. An empty
                                        // SuggestionIconCode array throws JSONException, which
                                        // ends in fail.
                                        actCode = homeDataJa.getJSONObject(i).getJSONArray("SuggestionIconCode").getString(0);
                                        temperature = homeDataJa.getJSONObject(i).getString("Temperature");
                                        // org.json returns the text "null" for a JSON null, and
                                        // that case is shown as "--".
                                        if (temperature.equals("null"))
                                            temperature = "--";

                                        String dataCreationDate = homeDataJa.getJSONObject(i).getString("DataCreationDate");
                                        // The icon resource depends on both the weather code and
                                        // the parsed DataCreationDate, so the same code can map to
                                        // different resources at different times.
                                        weatherResourceID = new WeatherIconFactory().weatherIcon(homeDataJa.getJSONObject(i).getString("WeatherIconCode"), new TimeDate(dataCreationDate).date()).weatherResourceID();
                                    }
                                }

                                String activityText;
                                // actCode is a key into the Suggestion object. isEn selects the
                                // Text_en field over Text, so both languages must be present for
                                // each code.
                                JSONObject suggestionJo = resultJo.getJSONObject("Suggestion").getJSONObject(actCode);
                                if (isEn) {
                                    activityText = suggestionJo.getString("Text_en");
                                } else {
                                    activityText = suggestionJo.getString("Text");
                                }

                                JSONArray airForecastJa = resultJo.getJSONObject("AirQuality").getJSONArray("Forecast");
                                // Only the first Data item of the first Forecast entry is shown.
                                // For example, Text "Good" and Value "35" give "Good 35".
                                JSONObject dataJo = airForecastJa.getJSONObject(0).getJSONArray("Data").getJSONObject(0);
                                String airForecast = dataJo.getString("Text") + " " + dataJo.getString("Value");
                                String airForecastTextColor = dataJo.getString("TextColor");
                                String airForecastStatusColor = dataJo.getString("BgColor");

                                JSONObject uviJo = resultJo.getJSONObject("WeatherInfo").getJSONObject("UVI");
                                String uviValue = uviJo.getString("Value");
                                String uviTextColor = uviJo.getString("TextColor");
                                String uviStatusColor = uviJo.getString("BgColor");

                                WidgetDataBean widgetDataBean = new WidgetDataBean();
                                widgetDataBean.setCounty(county);
                                widgetDataBean.setTown(town);
                                widgetDataBean.setAqiValue(aqiValue);
                                widgetDataBean.setAqiStatus(aqiStatus);
                                widgetDataBean.setAqiTextColor(aqiTextColor);
                                widgetDataBean.setAqiStatusColor(aqiStatusColor);

                                widgetDataBean.setPm25Value(pm25Value);
                                widgetDataBean.setActivityText(activityText);
                                widgetDataBean.setActivityCode(actCode);
                                widgetDataBean.setTemperature(temperature);
                                widgetDataBean.setWeatherIconRes(weatherResourceID);

                                widgetDataBean.setAirForecast(airForecast);
                                widgetDataBean.setAirForecastTextColor(airForecastTextColor);
                                widgetDataBean.setAirForecastStatusColor(airForecastStatusColor);

                                widgetDataBean.setUviValue(uviValue);
                                widgetDataBean.setUviTextColor(uviTextColor);
                                widgetDataBean.setUviStatusColor(uviStatusColor);

                                callback.success(widgetDataBean);
                            } else {
                                // For a non-success status that still parsed, the message comes
                                // from Error.Message and is prefixed with the status code, e.g.
                                // "(500)" followed by the message.
                                JSONObject errorJo = jo.getJSONObject("Error");
                                String errorMsg = errorJo.getString("Message");
                                callback.fail("(" + code + ")" + errorMsg);
                            }
                        } else if (response.errorBody() != null) {
                            // An unsuccessful response carries its payload in errorBody, which is
                            // expected to hold the same Error.Message shape.
                            JSONObject errorJo = new JSONObject(response.errorBody().string()).getJSONObject("Error");
                            callback.fail("(" + code + ")" + errorJo.getString("Message"));
                        } else {
                            // With neither body nor errorBody, the HTTP reason phrase is used
                            // after the code.
                            callback.fail("(" + code + ")" + rawResponse.message());
                        }
                    } catch (JSONException | IOException e) {
                        callback.fail(e.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Reached for transport failures such as no connection or a timeout, when no
                    // HTTP response exists.
                    callback.fail(throwable.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getWidgetData: ", e);
        }
    }

}
