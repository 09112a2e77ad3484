/*
 * Parses a history response with a status code, a message and a Data array whose objects each
 * become one HistoryData with all their keys copied, for example "Value" and "DataCreationDate".
 * That key matches the one HistoryData reads, so getCreationDateTime works on these rows.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDataList {
    // StatusCode, Message
    private String StatusCode = "";
    private String Message = "";
    // HistoryData
    private List<HistoryData> mHistoryDataList = new ArrayList<HistoryData>();

    /*****
     * {
     *   "StatusCode": "OK",
     *   "Message": "",
     *   "Data": [
     *     {
     *       "Value": "0",
     *       "DataCreationDate": "2017-06-01 18:00"
     *     },
     *     {
     *       "Value": "4",
     *       "DataCreationDate": "2017-06-02 00:00"
     *     },
     *     {
     *       "Value": "4.5",
     *       "DataCreationDate": "2017-06-02 12:00"
     *     },
     *     {
     *       "Value": "0.5",
     *       "DataCreationDate": "2017-06-03 00:00"
     *     },
     *     ...
     *   ]
     * }
     *****/
    public HistoryDataList(JSONObject jo) throws JSONException {
        // A missing StatusCode or Message keeps "", and a missing Data key leaves the list empty.
        // A Data element that is not an object throws JSONException.
        if (jo.has("StatusCode")) this.StatusCode = jo.getString("StatusCode");
        if (jo.has("Message")) this.Message = jo.getString("Message");
        if (jo.has("Data")) {
            JSONArray ChartItemsArray = jo.getJSONArray("Data");
            for(int i = 0 ; i < ChartItemsArray.length(); i++) {
                JSONObject ChartItem = ChartItemsArray.getJSONObject(i);
                HistoryData HistoryDataIndex = new HistoryData(ChartItem);
                mHistoryDataList.add(HistoryDataIndex);
            }
        }
    }

    public List<HistoryData> getHistoryDataList() {
        return mHistoryDataList;
    }

    public String getMessage() {
        return Message;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setHistoryDataList(List<HistoryData> historyDataList) {
        // Stores the caller's list itself, so later changes to that list show through
        // getHistoryDataList.
        mHistoryDataList = historyDataList;
    }
}
