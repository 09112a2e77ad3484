/*
 * Holds one advertisement entry parsed from a JSON object. Each field is exposed through a getter
 * and there are no setters, so values are fixed after construction.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class ADInfo {
    private String content;
    private String picUrl;
    private String btnText;
    private boolean isShow;
    private String closePicUrl;
    private String btnColor;
    private String updateTime;
    private String deepLink;
    private String universalLink;
    private String historyCode;



    /**
     * Each key is read only when present. An absent key leaves its field null, or false for
     * isShow. Link fills deepLink, Link2 fills universalLink, and PicURL and ClosePicURL fill the
     * picture URLs. getString turns non-string values into text, so a numeric HistoryCode 12
     * becomes "12". An isShow value that is neither a boolean nor the text true or false makes
     * getBoolean throw JSONException, which reaches the caller.
     */
    public ADInfo(JSONObject ad) throws JSONException{

        if (ad.has("Content")) {
            content = ad.getString("Content");
        }
        if (ad.has("BtnText")) {
            btnText = ad.getString("BtnText");
        }
        if (ad.has("isShow")) {
            isShow = ad.getBoolean("isShow");
        }
        if(ad.has("PicURL")) {
            picUrl = ad.getString("PicURL");
        }
        if(ad.has("ClosePicURL")) {
            closePicUrl = ad.getString("ClosePicURL");
        }
        if(ad.has("BtnColor")) {
            btnColor = ad.getString("BtnColor");
        }
        if(ad.has("Link")) {
            deepLink = ad.getString("Link");
        }
        if(ad.has("Link2")) {
            universalLink = ad.getString("Link2");
        }
        if(ad.has("HistoryCode")) {
            historyCode = ad.getString("HistoryCode");
        }
        if(ad.has("UpdateTime")) {
            updateTime = ad.getString("UpdateTime");
        }
    }

    public String getBtnColor() {
        return btnColor;
    }

    //按鈕文字
    public String getBtnText() {
        return btnText;
    }

    // 關閉按鈕的圖片
    public String getClosePicUrl() {
        return closePicUrl;
    }

    //廣告說明文字
    public String getContent() {
        return content;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getHistoryCode() {
        return historyCode;
    }

    //廣告圖片
    public String getPicUrl() {
        return picUrl;
    }

    public String getUniversalLink() {
        return universalLink;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isShow() {
        return isShow;
    }
}
