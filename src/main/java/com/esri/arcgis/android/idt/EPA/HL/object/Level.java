/*
 * Parses a colour band of Min, Max, background colour and text colour from optional JSON keys. It
 * turns the background colour text into either an Android colour int with a default translucency
 * or a checked colour string, and falls back to translucent white when the text cannot be read.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Colour band for a value range. Min and Max are read with getDouble, so a fractional bound such as
 * 12.5 is kept as 12.5.
 */
public class Level {
    float Min = 0;
    float Max = 0;
    String BgColor = "";
    String TextColor = "";
    /**
     * Absent keys keep 0 for the bounds and "" for the colours; a key that is present with the
     * wrong type throws JSONException.
     */
    public Level(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("Min")) {
            this.Min = (float) jsonObject.getDouble("Min");
        }
        if (jsonObject.has("Max")) {
            this.Max = (float) jsonObject.getDouble("Max");
        }
        if (jsonObject.has("BgColor")) {
            this.BgColor = jsonObject.getString("BgColor");
        }
        if (jsonObject.has("TextColor")) {
            this.TextColor = jsonObject.getString("TextColor");
        }
    }

    /**
     * Chooses the parse by string length. Length 7 ("#RRGGBB") adds alpha 0x99 = 153. Length 9
     * goes to Color.parseColor as "#AARRGGBB". Length 4 ("#RGB") widens each hex digit by
     * multiplying it by 17, e.g. "#F80" gives r=255, g=136, b=0 with alpha 9*17=153. Any other
     * length, or a non-hex digit that makes Integer.valueOf throw, ends in the "#99FFFFFF"
     * fallback.
     */
    public int getAlphaBgColor(){
        try {
            if (this.BgColor.length()==7){
                String aa = "99";
                int a = Integer.valueOf(aa, 16);
                String ss = this.BgColor.substring(1, 3);
                int r = Integer.valueOf(ss, 16);
                String gg = this.BgColor.substring(3, 5);
                int g = Integer.valueOf(gg, 16);
                String bb = this.BgColor.substring(5, 7);
                int b = Integer.valueOf(bb, 16);
                int color = Color.argb(a, r, g, b);
                return color;
            }else if (this.BgColor.length()==9){
                return Color.parseColor(this.BgColor);
            }else if (this.BgColor.length()==4){
                String aa = "9";
                int a = Integer.valueOf(aa, 16)*17;
                String ss = this.BgColor.substring(1, 2);
                int r = Integer.valueOf(ss, 16)*17;
                String gg = this.BgColor.substring(2, 3);
                int g = Integer.valueOf(gg, 16)*17;
                String bb = this.BgColor.substring(3, 4);
                int b = Integer.valueOf(bb, 16)*17;
                int color = Color.argb(a, r, g, b);
                return color;
            }
        }catch (Exception e){

        }
        return Color.parseColor("#99FFFFFF");
    }

    /**
     * The parse is only a check: the stored string is returned when Color.parseColor accepts it,
     * and "#99FFFFFF" is returned when it throws.
     */
    public String getBgColor() {
        try {
            int color = Color.parseColor(BgColor);
        } catch (Exception e) {
            return "#99FFFFFF";
        }
        return BgColor;
    }

    public float getMax() {
        return Max;
    }

    public float getMin() {
        return Min;
    }

    public String getTextColor() {
        return TextColor;
    }

    public String toString() {
        return "Min = "+Min+"  Max = "+Max+"  BgColor = "+BgColor+"  TextColor = "+TextColor;
    }
}
