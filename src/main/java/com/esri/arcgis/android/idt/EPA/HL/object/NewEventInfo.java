/*
 * Holds the settings for an event banner and its ad button, read from one JSON object. The top
 * level gives flags, pictures, a button colour and two links. An optional Ad sub-object gives a
 * visibility flag, pictures, content text, two links, a history code, an update time, and button
 * text and colour. Every key is optional. The getters return what was read, and the two top-level
 * link getters also map null to "".
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEventInfo {
    private boolean isShow = false;
    /**
     * These three have no initial value, so they are null when their keys are absent, while the
     * other strings start as "".
     */
    private String PicURL;
    private String ClosePicURL;
    private String btnColor;
    private String deepLink = "";
    private String universalLink = "";
    private boolean hasEvent = false;
    private boolean showEvent = false;
    private String eventPictureUrl = "";
    private String eventClosePicUrl = "";
    private String eventContent = "";
    private String eventDeepLink = "";
    private String eventUniversalLink = "";
    private String pageCode = "";
    private String eventUpateTime = "";
    private String btnEventText = "";
    private String btnEventColor = "";

    /**
     * Checks keys with has() before reading, so only a key that is present with the wrong type
     * throws JSONException. Some JSON names differ from the field names: Link and Link2 fill
     * deepLink and universalLink, HistoryCode fills pageCode, and Ad's isShow fills showEvent.
     */
    public NewEventInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("isShow")) {
            this.isShow = jsonObject.getBoolean("isShow");
        }
       if (jsonObject.has("PicURL")) {
           this.PicURL = jsonObject.getString("PicURL");
        }
        if (jsonObject.has("ClosePicURL")) {
            this.ClosePicURL = jsonObject.getString("ClosePicURL");
        }
        if (jsonObject.has("BtnColor")) {
            this.btnColor = jsonObject.getString("BtnColor");
        }
        if (jsonObject.has("Link")) {
            this.deepLink = jsonObject.getString("Link");
        }
        if (jsonObject.has("Link2")) {
            this.universalLink = jsonObject.getString("Link2");
        }
        if (jsonObject.has("HasEvent")) {
            this.hasEvent = jsonObject.getBoolean("HasEvent");
        }
        // Ad values go to the event-prefixed fields, separate from the top-level ones read from
        // the same JSON names; e.g. Ad.BtnColor fills btnEventColor, while a top-level BtnColor
        // fills btnColor.
        if (jsonObject.has("Ad")) {
            JSONObject adButton = jsonObject.getJSONObject("Ad");
            if (adButton.has("isShow")) {
                this.showEvent = adButton.getBoolean("isShow");
            }
            if (adButton.has("PicURL")) {
                this.eventPictureUrl = adButton.getString("PicURL");
            }
            if (adButton.has("ClosePicURL")) {
                this.eventClosePicUrl = adButton.getString("ClosePicURL");
            }
            if (adButton.has("Content")) {
                this.eventContent = adButton.getString("Content");
            }
            if (adButton.has("Link")) {
                this.eventDeepLink = adButton.getString("Link");
            }
            if (adButton.has("Link2")) {
                this.eventUniversalLink = adButton.getString("Link2");
            }
            if (adButton.has("HistoryCode")) {
                this.pageCode = adButton.getString("HistoryCode");
            }
            if (adButton.has("UpdateTime")) {
                this.eventUpateTime = adButton.getString("UpdateTime");
            }
            if (adButton.has("BtnText")) {
                this.btnEventText = adButton.getString("BtnText");
            }
            if (adButton.has("BtnColor")) {
                this.btnEventColor = adButton.getString("BtnColor");
            }
        }
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnEventColor() {
        return btnEventColor;
    }

    public String getBtnEventText() {
        return btnEventText;
    }

    public String getClosePicURL() {
        return ClosePicURL;
    }

    /**
     * Gives "" instead of null, so the result can be used as a string directly; getUniversalLink
     * does the same.
     */
    public String getDeepLink() {
        if (deepLink == null) {
            return "";
        }
        return deepLink;
    }

    public String getEventClosePicUrl() {
        return eventClosePicUrl;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getEventDeepLink() {
        return eventDeepLink;
    }

    public String getEventPictureUrl() {
        return eventPictureUrl;
    }

    public String getEventUniversalLink() {
        return eventUniversalLink;
    }

    public String getEventUpateTime() {
        return eventUpateTime;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPicURL() {
        return PicURL;
    }

    public String getUniversalLink() {
        if (universalLink == null) {
            return "";
        }
        return universalLink;
    }

    public boolean isHasEvent() {
        return hasEvent;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isShowEvent() {
        return showEvent;
    }
}
