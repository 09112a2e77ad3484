/*
 * Holds one monitoring item's parameters read from JSON and returns values ready for display.
 * getValue and getText show "--" for blank or placeholder text, and getBgColor falls back to
 * transparent when the stored colour does not parse. getLevelInt converts the level to a number.
 * AirQualityGroup finds items by the Key read from the Item field.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 監測項目的詳細參數資料
 *
 **/
public class BasementInfo {

    private String Key;
    private String TextColor;
    private String Unit;
    private String Text;
    private String Level;
    private String BgColor;
    private String Value;
    private String Name;
    private String Type;

    /**
     * Missing keys leave their fields null. The JSON key Item fills Key, and the other keys fill
     * the fields of the same name. Name and Type can be set only here, because they have no
     * setters.
     */
    public BasementInfo(JSONObject json) throws JSONException {
        if (json.has("Item")) {
            Key = json.getString("Item");
            if (Key == null) {
                Key = "";
            }
        }
        if (json.has("Value")) {
            Value = json.getString("Value");
            if (Value == null) {
                Value = "";
            }
        }
        if (json.has("Unit")) {
            Unit = json.getString("Unit");
            if (Unit == null) {
                Unit = "";
            }
        }
        if (json.has("Text")) {
            Text = json.getString("Text");
            if (Text == null) {
                Text = "";
            }
        }
        if (json.has("BgColor")) {
            BgColor = json.getString("BgColor");
            if (BgColor == null) {
                BgColor = "";
            }
        }
        if (json.has("TextColor")) {
            TextColor = json.getString("TextColor");
            if (TextColor == null) {
                TextColor = "";
            }
        }
        if (json.has("Level")) {
            Level = json.getString("Level");
            if (Level == null) {
                Level = "";
            }
        }
        if (json.has("Name")) {
            Name = json.getString("Name");
            if (Name == null) {
                Name = "";
            }
        }
        if (json.has("Type")) {
            Type = json.getString("Type");
            if (Type == null) {
                Type = "";
            }
        }
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names. Null, empty or malformed
     * text returns "#00FFFFFF", which is fully transparent.
     */
    public String getBgColor() {
        try {
            Color.parseColor(BgColor);
            return BgColor;
        } catch (Exception e) {
            return "#00FFFFFF";
        }
    }

    public String getKey() {
        return Key;
    }

    // 用在AQI時 數字型式,表示健康等級
    public String getLevel() {
        return Level;
    }

    /**
     * Returns -1 for null, empty or "null". Otherwise the text is parsed as a decimal int, so "3"
     * gives 3.
     */
    public int getLevelInt() {
        // 為了防止NullPointException
        if (Level == null || Level.equalsIgnoreCase("null") || Level.equalsIgnoreCase("")) {
            return -1;
        }
        String level = Level;
        if (level != null) {
            return Integer.valueOf(level);
        }
        return -1;
    }

    public String getName() {
        return Name;
    }

    // 用在AQI時 文字型式,表示健康等級
    public String getText() {
        // Null, empty, "-" and "null" in any letter case count as no data and are shown as "--".
        if(Text!=null && !Text.equalsIgnoreCase(null)&&!Text.equalsIgnoreCase("")&&!Text.equalsIgnoreCase("-") && !Text.equalsIgnoreCase("null"))
            return Text;
        else
            return "--";
    }

    public String getTextColor() {
        return TextColor;
    }


    public String getType() {
        return Type;
    }

    public String getUnit() {
        return Unit;
    }

    /**
     * Uses the same rules as getText: missing or placeholder values are shown as "--".
     */
    public String getValue() {
        if(Value!=null && !Value.equalsIgnoreCase(null)&&!Value.equalsIgnoreCase("")&&!Value.equalsIgnoreCase("-") && !Value.equalsIgnoreCase("null"))
            return Value;
        else
            return "--";
    }

    /**
     * Setters store values without checking them; getBgColor, getValue and getText apply their
     * checks when the value is read.
     */
    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTextColor(String textColor) {
        TextColor = textColor;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setValue(String value) {
        Value = value;
    }
}
