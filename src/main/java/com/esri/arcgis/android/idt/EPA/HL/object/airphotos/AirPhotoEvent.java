/*
 * Describes an event campaign for photo posts, read once from a JSON object. It holds the event
 * code, a watermark image address, success messages for normal and event posts, and the text and
 * colours of an event button and a terms button. The constructor first sets every field to an
 * empty string or false, then overwrites only the keys present in the payload, so an absent key
 * reads back as that default. The getters are plain reads of those fields. Implementing
 * Serializable lets an instance go through Java serialization, since all its fields are strings
 * and one boolean.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AirPhotoEvent implements Serializable {
    private String eventCode;
    private String waterMarkUrl;
    /**
     * Message for a normal post, from "SuccessText"; postSuccessEvent holds the event-post message
     * from "SuccessTextForEvent".
     */
    private String postSuccessNormal;
    private String postSuccessEvent;
    private boolean showEvent;
    /**
     * Event button label before and after agreeing, from "EventBtn" → "Text" and "AgreeText".
     */
    private String btnTextBefore;
    private String btnTextAfter;
    private String btnTextColor;
    private String btnColor;
    /**
     * Terms body from "Terms". cbTermsText is the agreement label from "TermsAgreeText", and the
     * btnTerms fields come from the "TermsBtn" object.
     */
    private String termsContent;
    private String cbTermsText;
    private String btnTermsText;
    private String btnTermsAgreeText;
    private String btnTermsTextColor;
    private String btnTermsColor;

    /**
     * Throws JSONException when a present key has the wrong type, for example "EventBtn" not being
     * an object or "IsShowEventBtn" not being a boolean, and no instance is created.
     */
    public AirPhotoEvent(JSONObject jsonObject) throws JSONException {
        eventCode = "";
        waterMarkUrl = "";
        postSuccessNormal = "";
        postSuccessEvent= "";
        showEvent = false;
        btnTextBefore= "";
        btnTextAfter= "";
        btnTextColor= "";
        btnColor= "";
        termsContent= "";
        cbTermsText= "";
        btnTermsText= "";
        btnTermsAgreeText= "";
        btnTermsTextColor= "";
        btnTermsColor= "";

        if (jsonObject.has("EventCode") == true) this.eventCode = jsonObject.getString("EventCode");
        if (jsonObject.has("WatermarkURL") == true) this.waterMarkUrl = jsonObject.getString("WatermarkURL");
        if (jsonObject.has("SuccessText") == true) this.postSuccessNormal = jsonObject.getString("SuccessText");
        if (jsonObject.has("SuccessTextForEvent") == true) this.postSuccessEvent = jsonObject.getString("SuccessTextForEvent");
        if (jsonObject.has("IsShowEventBtn") == true) this.showEvent = jsonObject.getBoolean("IsShowEventBtn");
        // Both button objects use the same four key names, so the parent key alone decides which
        // group of fields they fill.
        if (jsonObject.has("EventBtn") == true) {
            JSONObject eventBtnJson = jsonObject.getJSONObject("EventBtn");

            if (eventBtnJson.has("Text") == true) this.btnTextBefore = eventBtnJson.getString("Text");
            if (eventBtnJson.has("AgreeText") == true) this.btnTextAfter = eventBtnJson.getString("AgreeText");
            if (eventBtnJson.has("TextColor") == true) this.btnTextColor = eventBtnJson.getString("TextColor");
            if (eventBtnJson.has("Color") == true) this.btnColor = eventBtnJson.getString("Color");
        }
        if (jsonObject.has("Terms") == true) this.termsContent = jsonObject.getString("Terms");
        if (jsonObject.has("TermsAgreeText") == true) this.cbTermsText = jsonObject.getString("TermsAgreeText");
        if (jsonObject.has("TermsBtn") == true) {
            JSONObject eventBtnJson = jsonObject.getJSONObject("TermsBtn");

            if (eventBtnJson.has("Text") == true) this.btnTermsText = eventBtnJson.getString("Text");
            if (eventBtnJson.has("AgreeText") == true) this.btnTermsAgreeText = eventBtnJson.getString("AgreeText");
            if (eventBtnJson.has("TextColor") == true) this.btnTermsTextColor = eventBtnJson.getString("TextColor");
            if (eventBtnJson.has("Color") == true) this.btnTermsColor = eventBtnJson.getString("Color");
        }
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnTermsAgreeText() {
        return btnTermsAgreeText;
    }

    public String getBtnTermsColor() {
        return btnTermsColor;
    }

    public String getBtnTermsText() {
        return btnTermsText;
    }

    public String getBtnTermsTextColor() {
        return btnTermsTextColor;
    }

    public String getBtnTextAfter() {
        return btnTextAfter;
    }

    public String getBtnTextBefore() {
        return btnTextBefore;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getCbTermsText() {
        return cbTermsText;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getPostSuccessEvent() {
        return postSuccessEvent;
    }

    public String getPostSuccessNormal() {
        return postSuccessNormal;
    }

    public String getTermsContent() {
        return termsContent;
    }

    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    public boolean isShowEvent() {
        return showEvent;
    }
}
