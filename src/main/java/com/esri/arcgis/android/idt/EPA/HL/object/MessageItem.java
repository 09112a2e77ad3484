/*
 * Parses a message banner from a JSON object that carries its values either nested under "Message"
 * or at the top level. The values are the text, colours, close-button colour, latest alert time,
 * button colours and a link. Parsing errors are caught inside the constructor, so it never throws,
 * and fields it does not read stay "".
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageItem {
    private String Text = "";
    private String BgColor = "";
    private String TextColor = "";
    private String CloseBtnColor = "";
    private String LatestAlertTime = "";
    private String BtnBgColor = "";
    private String BtnTextColor = "";
    private String Link = "";

    public MessageItem(JSONObject jsonobject) {

        try {
            // Reads the nested block first, so matching top-level keys below overwrite it; e.g. a
            // top-level Text replaces Message.Text.
            if (jsonobject.has("Message")) {
                JSONObject Message = jsonobject.getJSONObject("Message");
                if (Message.has("Text")) {
                    this.Text = Message.getString("Text");
                }
                if (Message.has("BgColor")) {
                    this.BgColor = Message.getString("BgColor");
                }

                if (Message.has("TextColor")) {
                    this.TextColor = Message.getString("TextColor");
                }

                if (Message.has("CloseBtnColor")) {
                    this.CloseBtnColor = Message.getString("CloseBtnColor");
                }

                // Takes LatestAlertTime from the outer object, but only when a Message object is
                // present.
                if (jsonobject.has("LatestAlertTime")) {
                    this.LatestAlertTime = jsonobject.getString("LatestAlertTime");
                }
            }

            if (jsonobject.has("Text")) {
                this.Text = jsonobject.getString("Text");
            }

            if (jsonobject.has("BgColor")) {
                this.BgColor = jsonobject.getString("BgColor");
            }

            if (jsonobject.has("TextColor")) {
                this.TextColor = jsonobject.getString("TextColor");
            }

            if (jsonobject.has("BtnBgColor")) {
                this.BtnBgColor = jsonobject.getString("BtnBgColor");
            }

            if (jsonobject.has("BtnTextColor")) {
                this.BtnTextColor = jsonobject.getString("BtnTextColor");
            }

            if (jsonobject.has("Link")) {
                this.Link = jsonobject.getString("Link");
            }

        } catch (JSONException e) {
            // A value of the wrong type stops parsing at that key: fields read before it keep
            // their values and the rest stay "".
            e.printStackTrace();
        }

    }

    public String getBgColor() {
        return BgColor;
    }

    public String getBtnBgColor() {
        return BtnBgColor;
    }

    public String getBtnTextColor() {
        return BtnTextColor;
    }

    public String getCloseBtnColor() {
        return CloseBtnColor;
    }

    public String getLatestAlertTime() {
        return LatestAlertTime;
    }

    public String getLink() {
        return Link;
    }

    public String getText() {
        return Text;
    }

    public String getTextColor() {
        return TextColor;
    }

}
