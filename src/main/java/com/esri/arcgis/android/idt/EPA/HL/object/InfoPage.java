/*
 * Builds a page entry from a JSON object whose Page, Note and Images keys are all required, and
 * keeps only the first image path; an empty Images array leaves that path as "".
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoPage {
    private String Page = "";
    private String Note = "";
    private String Images = "";

    public InfoPage(JSONObject jsonObject) throws JSONException {
        this.Page = jsonObject.getString("Page");
        this.Note = jsonObject.getString("Note");
        JSONArray jsonArray = jsonObject.getJSONArray("Images");
        if (jsonArray.length() > 0) {
            this.Images = jsonArray.getString(0);
        }
    }

    /**
     * Returns the text after the last "/", e.g. "img/a/p1.png" gives "p1.png"; with no slash,
     * lastIndexOf gives -1, so the whole string comes back.
     */
    public String getImageName() {
        int subEnd = this.Images.lastIndexOf("/");
        return this.Images.substring(subEnd + 1, this.Images.length());
    }

    public String getImages() {
        return this.Images;
    }

    public String getNote() {
        return this.Note;
    }

    public String getPage() {
        return this.Page;
    }

}
