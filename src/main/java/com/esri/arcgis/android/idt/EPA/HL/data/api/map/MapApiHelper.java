/*
 * Wraps the EnvApi service so map screens can download map files, send facility feedback, and
 * fetch air-monitor, CEMS, IoT and facility-update data. Each method runs its Retrofit call
 * synchronously with execute(), which blocks the calling thread. Raw ResponseBody replies are
 * unwrapped with ResultParser.parse and then read with Gson or org.json. BaseBean replies have
 * their getResult() converted by a bean-to-data mapper. Failures are logged and become null, an
 * empty list or false, except in downloadMapFile, which throws. The only shared state is the
 * EnvApi passed to the constructor.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.map;

import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.OfflineMapLoader;
import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseBean;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultParser;
import com.esri.arcgis.android.idt.EPA.HL.data.mapper.CemsDetailBeanDataMapper;
import com.esri.arcgis.android.idt.EPA.HL.data.mapper.CemsHistoryBeanDataMapper;
import com.esri.arcgis.android.idt.EPA.HL.data.mapper.CemsSiteBeanDataMapper;
import com.esri.arcgis.android.idt.EPA.HL.object.IotInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsDetailData;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsHistoryData;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsSiteData;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.AirMonitorCardObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.AirMonitorObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSCardObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.NewFacilityData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;


public class MapApiHelper {

    private static final String TAG = "MapApiHelper";

    /**
     * Retrofit service behind every request in this class; it is assigned once in the constructor
     * and not reassigned here.
     */
    private EnvApi envApi;

    public MapApiHelper(EnvApi envApi) {
        this.envApi = envApi;
    }

    /**
     * Streams the reply from url into the file at path, creating or truncating it. I/O errors
     * propagate as IOException, and an unsuccessful reply or missing body throws a
     * RuntimeException instead of returning a status.
     */
    public void downloadMapFile(String url, String path) throws IOException {
        Response<ResponseBody> response = envApi.downloadFile(url).execute();

        ResponseBody body = response.body();
        // Both checks are needed: a successful status can still come with a null body, and writing
        // then would leave an empty file.
        if (response.raw().isSuccessful() && body != null) {
            // A try-with-resources closes both streams even when a read or write throws, so a
            // partly written file may remain at path after a failure.
            try (InputStream input = new BufferedInputStream(body.source().inputStream(), 8192);
                 OutputStream output = new FileOutputStream(path)) {

                // Copies in 1024-byte chunks, writing only the count returned by each read, so a
                // short final read such as 300 bytes is not padded with stale buffer data.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }
        } else {
            // The caller must catch this; it is unchecked, so the throws clause does not warn
            // about it.
            throw new RuntimeException("download db fail:" + url);
        }
    }

    /**
     * Sends the feedback form with any attached images and returns true only when the server reply
     * text contains "Success". Every other outcome, including exceptions, is logged and returns
     * false.
     */
    public boolean facilityFeedback(String feedbackType, List<String> reportType, String feedbackText, List<File> images, String pointGUID) {
        try {
            // Joins the report types with commas and no spaces, for example ["A", "B", "C"] gives
            // "A,B,C". An empty list sends an empty ReportType field.
            StringBuilder reportTypeBulder = new StringBuilder();
            Iterator iterator = reportType.iterator();
            while (iterator.hasNext()) {
                String each = (String) iterator.next();
                reportTypeBulder.append(each);
                if (iterator.hasNext()) {
                    reportTypeBulder.append(",");
                }
            }

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            multipartBodyBuilder.addFormDataPart("FeedbackType", feedbackType);
            multipartBodyBuilder.addFormDataPart("ReportType", reportTypeBulder.toString());
            multipartBodyBuilder.addFormDataPart("FeedbackText", feedbackText);
            multipartBodyBuilder.addFormDataPart("PointGUID", pointGUID);

            // Each file becomes its own part under the repeated field name "Image", with the file
            // name as the upload name. An empty list sends the text fields only.
            Iterator imageIterator = images.iterator();

            while (imageIterator.hasNext()) {
                File each = (File) imageIterator.next();
                // Every image is labelled image/png whatever its actual format.
                String mediaTypeStr = "image/png";
                MediaType mediaType = MediaType.parse(mediaTypeStr);
                RequestBody requestBody = RequestBody.create(each, mediaType);

                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("Image", each.getName(), requestBody);

                multipartBodyBuilder.addPart(imagePart);
            }

            MultipartBody body = multipartBodyBuilder.build();

            Response<ResponseBody> response = envApi.facilityFeedback(body).execute();
            okhttp3.Response result = response.raw();
            int statusCode = result.code();
            if (result.isSuccessful()) {
                ResponseBody responseBody = response.body();
                String bodyStr = responseBody.string();
                Log.d(TAG, "facilityFeedback: success = " + bodyStr);
                // Success is judged by a substring test on the reply text, not by parsed JSON, so
                // any 2xx body containing that word counts.
                if (bodyStr.contains("Success")) {
                    return true;
                } else {
                    Log.e(TAG, "facilityFeedback: error = " + bodyStr);
                }
            } else {
                // On a non-2xx status the detail comes from errorBody(), because Retrofit leaves
                // body() null in that case.
                ResponseBody responseBody = response.errorBody();
                String errorMsg = responseBody.string();
                Log.e(TAG, "facilityFeedback: code = " + statusCode + "; msg = " + errorMsg);
            }
        } catch (Exception e) {
            Log.e(TAG, "facilityFeedback: ", e);
        }

        return false;
    }

    /**
     * Fetches the card for one air-monitoring site. The reply is parsed as a JSON array and only
     * its first element is returned, so an empty array, an error status or an exception all give
     * null.
     */
    public AirMonitorCardObject getAirMonitorCardData(String siteName, String serviceType, boolean isEn) {
        try {
            Response<ResponseBody> response = envApi.getAirMonitorCardData(siteName, serviceType, isEn).execute();
            okhttp3.Response result = response.raw();
            int statusCode = result.code();
            if (result.isSuccessful()) {
                ResponseBody body = response.body();
                String parsedResult = ResultParser.parse(body.string());
                // Gson reads an array type here because the service wraps even a single card in an
                // array.
                List obj = Arrays.asList((Object[]) (new Gson()).fromJson(parsedResult, AirMonitorCardObject[].class));
                if (obj.size() > 0) {
                    return (AirMonitorCardObject) obj.get(0);
                }
            } else if (statusCode == 400) {
                ResponseBody body = response.errorBody();
                String msg = ResultParser.parseError400(body.string());
                Log.e(TAG, "getAirMonitorCardData: " + msg);
            } else {
                String errorMsg = statusCode + ": 無法取得資料";
                Log.e(TAG, "getAirMonitorCardData: " + errorMsg);
            }
        } catch (Exception e) {
            Log.e(TAG, "getAirMonitorCardData: ", e);
        }
        return null;
    }

    /**
     * Fetches the air-monitor layer data for a service type, level and zoom. It follows the same
     * parse and error path as the card call, and returns null on any failure.
     */
    public AirMonitorObject getAirMonitorData(String serviceType, String level, int zoom, boolean isEn) {
        try {
            Response<ResponseBody> response = envApi.getAirMonitorData(serviceType, level, zoom, isEn).execute();
            okhttp3.Response result = response.raw();
            int statusCode = result.code();
            if (result.isSuccessful()) {
                ResponseBody body = response.body();
                String parsedResult = ResultParser.parse(body.string());
                AirMonitorObject obj = (new Gson()).fromJson(parsedResult, AirMonitorObject.class);
                return obj;
            } else if (statusCode == 400) {
                ResponseBody body = response.errorBody();
                String msg = ResultParser.parseError400(body.string());
                Log.e(TAG, "getAirMonitorData: " + msg);
            } else {
                String errorMsg = statusCode + ": 無法取得資料";
                Log.e(TAG, "getAirMonitorData: " + errorMsg);
            }
        } catch (Exception e) {
            Log.e(TAG, "getAirMonitorData: ", e);
        }
        return null;
    }

    /**
     * The CEMS counterpart of getAirMonitorData: same request shape, parsing and null-on-failure
     * rule, but read into a CEMSObject.
     */
    public CEMSObject getCEMSData(String serviceType, String level, int zoom, boolean isEn) {
        try {
            Response<ResponseBody> response = envApi.getCemsData(serviceType, level, zoom, isEn).execute();
            okhttp3.Response result = response.raw();
            int statusCode = result.code();
            if (result.isSuccessful()) {
                ResponseBody body = response.body();
                String parsedResult = ResultParser.parse(body.string());
                CEMSObject obj = (new Gson()).fromJson(parsedResult, CEMSObject.class);
                return obj;
            } else if (statusCode == 400) {
                ResponseBody body = response.errorBody();
                String msg = ResultParser.parseError400(body.string());
                Log.e(TAG, "getCEMSData: " + msg);
            } else {
                String errorMsg = statusCode + ": 無法取得資料";
                Log.e(TAG, "getCEMSData: " + errorMsg);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCEMSData: ", e);
        }
        return null;
    }

    /**
     * Builds the CEMS history list for one detail record between the two dates. The record and its
     * polNo must be non-null, because they are used before the try block.
     */
    public List<CemsHistoryData> getCEMSHistoryList(CemsDetailData cemsDetailData, String startDate, String endDate) {
        String polNo = cemsDetailData.getPolNo();
        // Keeps only the text after the first hyphen. For example "A-P01" becomes "P01", "A-B-C"
        // becomes "B-C", and "P01" has no hyphen and is kept as is.
        int polIndex = polNo.indexOf("-");
        if (polIndex > -1) {
            polNo = polNo.substring(polIndex + 1, polNo.length());
        }
        List<CemsHistoryData> cemsHistoryDataList = new ArrayList<>();
        try {
            // The last argument to getCemsHistoryList is fixed to false here, instead of being
            // taken from a caller's flag as in the other methods.
            Response response = envApi.getCemsHistoryList(cemsDetailData.getCno(), polNo, startDate, endDate, false).execute();
            okhttp3.Response value = response.raw();
            if (value.isSuccessful()) {
                BaseBean body = (BaseBean) response.body();
                if (body != null) {
                    List list = (List) body.getResult();
                    if (list != null) {
                        CemsHistoryBeanDataMapper mapper = new CemsHistoryBeanDataMapper();
                        for (int i = 0; i < list.size(); i++) {
                            CemsHistoryBean cemsHistoryBean = (CemsHistoryBean) list.get(i);
                            cemsHistoryDataList.add(mapper.transform(cemsHistoryBean));
                        }
                    }
                }
            }
            // Returns a list in every case, never null: it is empty on a failing status, a null
            // body or result, or an exception. If a mapping throws midway, the entries mapped so
            // far are kept.
            return cemsHistoryDataList;
        } catch (Exception e) {
            Log.e(TAG, "getCEMSHistoryList: ", e);
        }
        return cemsHistoryDataList;
    }

    /**
     * A null cno or polNo skips the request entirely and returns null.
     */
    public CEMSCardObject getCemsCardData(String cno, String polNo, boolean isEn) {
        // obj stays null on every failure path, so callers get null both for skipped and for
        // failed requests.
        CEMSCardObject obj = null;
        if (cno != null && polNo != null) {
            try {
                Response<ResponseBody> response = envApi.getCemsCardData(cno, polNo, isEn).execute();
                okhttp3.Response result = response.raw();
                int statusCode = result.code();
                if (result.isSuccessful()) {
                    ResponseBody body = response.body();
                    String parsedResult = ResultParser.parse(body.string());
                    obj = (new Gson()).fromJson(parsedResult, CEMSCardObject.class);
                    // The card's PolNo is set to the polNo that was passed in, overwriting whatever
                    // was parsed.
                    obj.setPolNo(polNo);
                    return obj;
                } else if (statusCode == 400) {
                    ResponseBody body = response.errorBody();
                    String msg = ResultParser.parseError400(body.string());
                    Log.e(TAG, "getCemsCardData: " + msg);
                } else {
                    String errorMsg = statusCode + ": 無法取得資料";
                    Log.e(TAG, "getCemsCardData: " + errorMsg);
                }
            } catch (Exception e) {
                Log.e(TAG, "getCemsCardData: ", e);
            }
        }
        return obj;
    }

    /**
     * Fetches one CEMS detail record and converts it with CemsDetailBeanDataMapper. It returns
     * null for a failing status, a null BaseBean, a null result or any exception; unlike the
     * string-based calls, error bodies are not read or logged.
     */
    public CemsDetailData getCemsDetail(String cno, String polNo, boolean isEn) {
        try {
            Response response = envApi.getCemsDetail(cno, polNo, isEn).execute();
            okhttp3.Response result = response.raw();
            if (result.isSuccessful()) {
                BaseBean body = (BaseBean) response.body();
                if (body == null) {
                    return null;
                }

                // The result is cast to CemsDetailBean. A result of another type throws
                // ClassCastException, which is caught below and gives null.
                CemsDetailBean cemsDetailBean = (CemsDetailBean) body.getResult();
                if (cemsDetailBean == null) {
                    return null;
                }

                CemsDetailBeanDataMapper mapper = new CemsDetailBeanDataMapper();
                return mapper.transform(cemsDetailBean);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCemsDetail: ", e);
        }

        return null;
    }

    /**
     * Lists CEMS sites for the coordinates x and y through the getCemsListNew endpoint. Each bean
     * is converted with CemsSiteBeanDataMapper, and the method returns an empty rather than null
     * list on any failure.
     */
    public List<CemsSiteData> getCemsSiteList(double x, double y, boolean isEn) {
        List<CemsSiteData> cemsSiteDataList = new ArrayList<>();
        try {
            Response response = envApi.getCemsListNew(x, y, isEn).execute();
            okhttp3.Response result = response.raw();
            if (result.isSuccessful()) {
                BaseBean body = (BaseBean) response.body();
                if (body != null) {
                    List list = (List) body.getResult();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            CemsSiteBean cemsSiteBean = (CemsSiteBean) list.get(i);
                            CemsSiteData cemsSiteData = (new CemsSiteBeanDataMapper()).transform(cemsSiteBean);
                            cemsSiteDataList.add(cemsSiteData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCemsSiteList: ", e);
        }

        return cemsSiteDataList;
    }

    /**
     * Fetches IoT device info and builds one IotInfo per element of the reply's "Data" array. The
     * list is declared outside the try block, so if element 3 of 5 fails to parse, the first two
     * are still returned.
     */
    public List<IotInfo> getIotInfo(boolean isEn, boolean isOutBound) {
        List<IotInfo> iotInfoList = new ArrayList<>();
        try {
            Response<ResponseBody> response = envApi.getIoTData(isEn, isOutBound).execute();
            okhttp3.Response result = response.raw();
            int statusCode = result.code();
            if (result.isSuccessful()) {
                ResponseBody body = response.body();
                String parsedResult = ResultParser.parse(body.string());
                // The parsed reply must be a JSON object with a "Data" array. If the key is
                // missing, a JSONException is thrown and caught, and the result is the empty list.
                JSONArray jsonDataList = (new JSONObject(parsedResult)).getJSONArray("Data");

                for (int i = 0; i < jsonDataList.length(); ++i) {
                    JSONObject jsonObject = jsonDataList.getJSONObject(i);
                    IotInfo iotInfo = new IotInfo(jsonObject);
                    iotInfoList.add(iotInfo);
                }
            } else if (statusCode == 400) {
                ResponseBody body = response.errorBody();
                String msg = ResultParser.parseError400(body.string());
                Log.e(TAG, "getIotInfo: " + msg);
            } else {
                String errorMsg = statusCode + ": Unable to retrieve data";
                Log.e(TAG, "getIotInfo: " + errorMsg);
            }
        } catch (Exception e) {
            Log.e(TAG, "getIotInfo: ", e);
        }
        return iotInfoList;
    }

    /**
     * Fetches update records for one facility type and unit. An unrecognised type returns null
     * before any request is made. A known type whose request fails returns an empty
     * NewFacilityData instead, so callers can tell the two cases apart. Success returns the parsed
     * object.
     */
    public NewFacilityData updateFacilityData(String type, String unitId) {
        NewFacilityData newFace = null;
        try {
            // Response type to deserialize into, chosen by facility type
            Type realType;
            // Each type needs its own TypeToken because Gson loses the generic argument otherwise.
            // Without it, the payload would be deserialized into plain maps instead of the data
            // class. The type argument is the record of one "update" entry.
            if (OfflineMapLoader.Type.MOTOR_INSPECTION.getApiType().equals(type)) {
                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.ScooterData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else if (OfflineMapLoader.Type.TOILET.getApiType().equals(type)) {
                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.ToiletData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else if (OfflineMapLoader.Type.GREEN_RESTAURANT.getApiType().equals(type)) {
                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.RestaurantData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else if (OfflineMapLoader.Type.GREEN_LIVING.getApiType().equals(type)) {
                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.GreenLivingData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else if (OfflineMapLoader.Type.DRINKING_FOUNTAIN.getApiType().equals(type)) {
                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.FountainData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else if (OfflineMapLoader.Type.RECYCLABLE_CONTAINER.getApiType().equals(type)) {
                // No record class: entries stay maps, and only the deletions are applied.
                TypeToken typeToken = new TypeToken<NewFacilityData<Object>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else if (OfflineMapLoader.Type.CIRCULAR_CUP.getApiType().equals(type)) {
                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.CircularCupData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            } else {
                // Both green point types share the CircularCupData token below.
                if (!OfflineMapLoader.Type.GREEN_POINT_FARM.getApiType().equals(type) && !OfflineMapLoader.Type.GREEN_POINT_FRIENDLY_STORE.getApiType().equals(type)) {
                    return null;
                }

                TypeToken typeToken = new TypeToken<NewFacilityData<NewFacilityData.CircularCupData>>() {
                };
                realType = typeToken.getType();
                newFace = new NewFacilityData();
            }

            // The request goes out only after a type token has been chosen, so an unsupported type
            // never reaches the network.
            Response<ResponseBody> response = envApi.updateFacilityData(type, unitId).execute();
            okhttp3.Response result = response.raw();
            int statusCode = result.code();
            if (result.isSuccessful()) {
                ResponseBody body = response.body();
                String parsedResult = ResultParser.parse(body.string());
                // TypeToken.get(realType) makes Gson build the element class chosen above instead
                // of its default maps. For example, for the toilet type the entries become
                // NewFacilityData.ToiletData objects.
                NewFacilityData facilityData = (NewFacilityData) (new Gson()).fromJson(parsedResult, TypeToken.get(realType));
                return facilityData;
            } else {
                String errorMsg;
                if (statusCode == 400) {
                    ResponseBody body = response.errorBody();
                    errorMsg = ResultParser.parseError400(body.string());
                } else {
                    errorMsg = statusCode + ": 無法取得資料";
                }

                Log.e(TAG, "updateFacilityData: " + errorMsg);
            }
        } catch (Exception e) {
            Log.e(TAG, "updateFacilityData: ", e);
        }

        // Reached after an error status or an exception for a supported type, so the result is the
        // empty object created in that type's branch, never null.
        return newFace;
    }

}
