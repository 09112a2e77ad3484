/*
 * Fetches news items, alert messages, the AQI forecast text and environment ads through the
 * injected EnvApi and turns the returned beans into the app's display objects. Each method runs
 * its call with execute(), so it blocks the calling thread until a response or a failure arrives.
 * A non-2xx response or a thrown exception never reaches the caller. In those cases the list
 * methods return what they had built so far, and the forecast method falls back to an empty
 * AqiForecast. Every method unwraps its payload from BaseBean.getResult() before mapping.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.news;

import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.object.news.AlertMessage;
import com.esri.arcgis.android.idt.EPA.HL.object.news.AqiForecast;
import com.esri.arcgis.android.idt.EPA.HL.object.news.EnvironmentAD;
import com.esri.arcgis.android.idt.EPA.HL.object.news.NewsMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewsApiHelper {
    private static final String TAG = NewsApiHelper.class.getSimpleName();

    /**
     * Service interface used by every fetch method; it is set once in the constructor and never
     * replaced.
     */
    private EnvApi envApi;

    public NewsApiHelper(EnvApi envApi) {
        this.envApi = envApi;
    }

    /**
     * isMock is passed unchanged to EnvApi.getNews. The returned list is empty rather than null
     * when the request fails or the result is null.
     */
    public List<NewsMessage> getNewsMessage(boolean isMock) {
        List<NewsMessage> list = new ArrayList<>();
        try {
            Response<BaseBean<List<NewsBean>>> response = envApi.getNews(isMock).execute();
            // Only 2xx status codes count as success; any other response skips mapping and yields
            // an empty list.
            if (response.raw().isSuccessful()) {
                BaseBean<List<NewsBean>> baseBean = response.body();
                List<NewsBean> data = baseBean.getResult();
                if (data != null) {
                    // Beans are copied one NewsMessage each, keeping the server's order.
                    for (int i = 0; i < data.size(); i++) {
                        NewsBean newsBean = data.get(i);
                        list.add(new NewsMessage(newsBean.getNo(), newsBean.getTitle(), newsBean.getHtmlContent(),
                                newsBean.getSource(), newsBean.getDate(), newsBean.getRelativeUrl(), newsBean.getAttachUrlList()));
                    }
                }
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "getNewsMessage: ", e);
        }
        return list;
    }

    /**
     * Same flow as getNewsMessage, except that a null body is checked before the result is read.
     */
    public List<AlertMessage> getAlertMessages(boolean isMock) {
        List<AlertMessage> list = new ArrayList<>();
        try {
            Response<BaseBean<List<AlertBean>>> response = envApi.getAlertMessage(isMock).execute();
            if (response.raw().isSuccessful()) {
                BaseBean<List<AlertBean>> baseBean = response.body();
                if (baseBean != null) {
                    List<AlertBean> alertBeans = baseBean.getResult();
                    if (alertBeans != null) {
                        for (int i = 0; i < alertBeans.size(); i++) {
                            AlertBean alertBean = alertBeans.get(i);
                            list.add(new AlertMessage(alertBean.getTitle(), alertBean.getSubject(), alertBean.getContent(), alertBean.getPublishTime(), alertBean.getType()));
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "getAlertMessages: ", e);
        }
        return list;
    }

    /**
     * The content and publish time of the returned forecast are never null. A missing string
     * becomes "", and a failed call or a null result gives new AqiForecast().
     */
    public AqiForecast getAQIForecastText(boolean isMock) {
        try {
            Response<BaseBean<AqiForecastBean>> response = envApi.getAQIForecastText(isMock).execute();
            if (response.raw().isSuccessful()) {
                BaseBean<AqiForecastBean> body = response.body();
                AqiForecastBean aqiForecastBean = body.getResult();
                if (aqiForecastBean != null) {
                    String content = aqiForecastBean.getContent();
                    String publishTime = aqiForecastBean.getPublishTime();
                    if (content == null) {
                        content = "";
                    }
                    if (publishTime == null) {
                        publishTime = "";
                    }
                    return new AqiForecast(content, publishTime);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getAQIForecastText: ", e);
        }

        // Reached on a non-2xx response, a null result or any exception.
        return new AqiForecast();
    }


    /**
     * Always requests ads for the "android" type and, unlike the other fetch methods, takes no
     * mock flag.
     */
    public List<EnvironmentAD> getEnvironmentADList() {
        List<EnvironmentAD> list = new ArrayList<>();
        try {
            String androidType="android";
            Response<BaseBean<List<EcoAdBean>>> response = envApi.getEnvironmentAds(androidType).execute();
            if (response.raw().isSuccessful()) {
                BaseBean<List<EcoAdBean>> baseBean = response.body();
                List<EcoAdBean> data = baseBean.getResult();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        EcoAdBean environmentADBean = data.get(i);
                        list.add(new EnvironmentAD(environmentADBean.getTitle(), environmentADBean.getSubTitle(),
                                environmentADBean.getContent(), environmentADBean.getPicUrl(), environmentADBean.getLink(),
                                environmentADBean.getHistoryCode()));
                    }
                }
            }else {
                // On a non-2xx response the status code and the error body text are logged, and
                // the empty list is returned.
                int code = response.raw().code();
                String error = response.errorBody().string();
                Log.e(TAG, "getEnvironmentADList: code = " + code + ": " + error);
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "getEnvironmentADList: error ", e);
        }
        return list;
    }
}
