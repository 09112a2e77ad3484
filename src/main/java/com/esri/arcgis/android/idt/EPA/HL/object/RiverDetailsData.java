/*
 * Holds one reading of a site item parsed from JSON: its sample day, names, value, unit, display
 * text, colours and level. The getters for value, colour, level and text check the stored strings.
 * When a string is not usable they return a fallback ("--", a transparent colour, 0 or -1), so
 * display code gets a value instead of an exception.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RiverDetailsData {
    private String SampleDate;
    private String ItemName;
    private String ItemEngName;
    private String ItemEngAbbreviation;
    private String ItemValue;
    private String ItemUnit;
    private String Text;
    private String BgColor;
    private String TextColor;
    private String Level;

    public RiverDetailsData() {
        SampleDate = "";
        ItemName = "";
        ItemEngName = "";
        ItemEngAbbreviation = "";
        ItemValue = "";
        ItemUnit = "";

        Text = "";
        BgColor = "";
        TextColor = "";
        Level = "";
    }

    /**
     * SampleDate, ItemName, ItemEngName and ItemEngAbbreviation are required and throw
     * JSONException when missing; the other fields stay "" when their keys are absent.
     */
    public RiverDetailsData(JSONObject jsonObject) throws JSONException {
        SampleDate = "";
        ItemName = "";
        ItemEngName = "";
        ItemEngAbbreviation = "";
        ItemValue = "";
        ItemUnit = "";

        Text = "";
        BgColor = "";
        TextColor = "";
        Level = "";

        this.SampleDate = jsonObject.getString("SampleDate");
        this.ItemName = jsonObject.getString("ItemName");
        this.ItemEngName = jsonObject.getString("ItemEngName");
        this.ItemEngAbbreviation = jsonObject.getString("ItemEngAbbreviation");
        if (jsonObject.has("ItemValue")) {
            this.ItemValue = jsonObject.getString("ItemValue");
        }
        // Checked after ItemValue, so when both keys exist Value wins; Unit overrides ItemUnit the
        // same way.
        if (jsonObject.has("Value")) {
            this.ItemValue = jsonObject.getString("Value");
        }
        if (jsonObject.has("ItemUnit")) {
            this.ItemUnit = jsonObject.getString("ItemUnit");
        }
        if (jsonObject.has("Unit")) {
            this.ItemUnit = jsonObject.getString("Unit");
        }
        if (jsonObject.has("Text")) {
            this.Text = jsonObject.getString("Text");
        }
        if (jsonObject.has("BgColor")) {
            this.BgColor = jsonObject.getString("BgColor");
        }
        if (jsonObject.has("TextColor")) {
            this.TextColor = jsonObject.getString("TextColor");
        }
        if (jsonObject.has("Level")) {
            this.Level = jsonObject.getString("Level");
        }
    }

    /**
     * Color.parseColor is called only to validate. An unrecognised or empty colour falls back to
     * "#00FFFFFF", whose zero alpha makes it fully transparent.
     */
    public String getBgColor() {
        try {
            Color.parseColor(this.BgColor);
            return this.BgColor;
        } catch (Exception e) {
            return "#00FFFFFF";
        }
    }

    public String getItemEngAbbreviation() {
        return this.ItemEngAbbreviation;
    }

    public String getItemEngName() {
        return this.ItemEngName;
    }

    public String getItemName() {
        return this.ItemName;
    }

    public String getItemUnit() {
        return this.ItemUnit;
    }

    /**
     * Values containing "<", such as "<0.5", pass through unchanged. Otherwise the value must
     * parse as a float, so "12.3" is returned while "" or "N/A" become "--".
     */
    public String getItemValue() {
        try {
            if (this.ItemValue.contains("<")) {
                return this.ItemValue;
            }
            // throws for non-numeric values
            Float.valueOf(this.ItemValue);
            return this.ItemValue;
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * Integer.valueOf rejects decimals, so "2" gives 2, but "2.0", "" or null log an error and
     * give 0.
     */
    public int getLevel() {
        try {
            return Integer.valueOf(this.Level);
        } catch (Exception e) {
            Log.e("RiverDetailsData", e.getMessage());
            return 0;
        }
    }

    public String getSampleDate() {
        return this.SampleDate;
    }

    /**
     * Empty text or "null" in any case shows as "--".
     */
    public String getText() {
        if (this.Text.equalsIgnoreCase("") || this.Text.equalsIgnoreCase("null")) {
            return "--";
        }
        return this.Text;
    }

    public String getTextColor() {
        return this.TextColor;
    }

    /**
     * Numeric form of ItemValue. Anything that fails to parse, including a "<0.5" that
     * getItemValue passes through, logs an error and returns -1.
     */
    public double getValue() {
        try {
            double value = Double.parseDouble(this.ItemValue);
            return value;
        } catch (Exception e) {
            Log.e("RiverDetailsData", e.getMessage());
            return -1D;
        }
    }
}
