/*
 * Holds one emotion choice read from JSON: a name, a code, and two picture URLs, one of them for
 * map use.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionItem {
    private String Name;
    private String Code;
    private String PicURL;
    private String URLForMap;

    /**
     * A key that is absent leaves its field null. The JSON key "URL" fills the picture URL.
     */
    public EmotionItem(JSONObject jo) throws JSONException {
        if (jo.has("Name")) this.Name = jo.getString("Name");
        if (jo.has("Code")) this.Code = jo.getString("Code");
        if (jo.has("URL")) this.PicURL = jo.getString("URL");
        if (jo.has("URLForMap")) this.URLForMap = jo.getString("URLForMap");
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getPicURL() {
        return PicURL;
    }

    public String getURLForMap() {
        return URLForMap;
    }

    public void setName(String name) {
        Name = name;
    }
}
