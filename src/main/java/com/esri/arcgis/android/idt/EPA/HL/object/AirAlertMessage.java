/*
 * Mutable holder for an air-quality alert's title, subtitle, content and publish time, read from a
 * JSON object.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>空氣品質惡劣提醒時顯示</h1>
 *
 **/
public class AirAlertMessage {
    private String Title;
    private String SubTitle;
    private String Content;
    private String PublishTime;

    /**
     * Every field starts as an empty string, so a missing key gives "" instead of null. A getter
     * returns null only if a setter was given null. A JSON null value becomes the text "null".
     */
    public AirAlertMessage(JSONObject json) throws JSONException {
        Title = "";
        SubTitle = "";
        Content = "";
        PublishTime = "";

        if (json.has("Title")) {
            Title = json.getString("Title");
        }
        if (json.has("SubTitle")) {
            SubTitle = json.getString("SubTitle");
        }
        if (json.has("Content")) {
            Content = json.getString("Content");
        }
        if (json.has("PublishTime")) {
            PublishTime = json.getString("PublishTime");
        }
    }


    public String getContent() {
        return Content;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
