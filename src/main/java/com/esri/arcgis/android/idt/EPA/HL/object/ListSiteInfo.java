/*
 * Wraps a response holding a status code, a message and a list of SiteInfo entries, one per
 * element of the Data array; missing keys leave "0000", "" and an empty list.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSiteInfo {
    private String StatusCode = "0000";
    private String Message = "";
    private List<SiteInfo> dataList = new ArrayList<SiteInfo>();

    /**
     * An element that is not a JSON object, or a SiteInfo constructor that throws, stops the whole
     * construction with JSONException.
     */
    public ListSiteInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("StatusCode")){
            this.StatusCode = jsonObject.getString("StatusCode");
        }
        if (jsonObject.has("Message")){
            this.Message = jsonObject.getString("Message");
        }
        if (jsonObject.has("Data")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SiteInfo siteInfo = new SiteInfo(object);
                dataList.add(siteInfo);
            }
        }
    }

    public ListSiteInfo() {
    }

    public String getMessage() {
        return Message;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    /**
     * Returns the list field itself, so changes the caller makes to it show in this object.
     */
    public List<SiteInfo> getdataList() {
        return dataList;
    }

}
