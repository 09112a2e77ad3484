/*
 * Parses one forecast cell from JSON into value, unit, text, colors and level. It offers the text
 * as HTML with a subscripted pollutant formula, and a background color that falls back to
 * transparent when the stored value does not parse.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastData {

    /**
     * Every field starts as "", so a key missing from the JSON leaves an empty string rather than
     * null.
     */
    public String Value = "";
    public String Unit = "";
    public String Text = "";
    private String bgColor = "";
    public String TextColor = "";
    public String Level = "";

	/*****
	 * {
	 *     "Value": "129",
	 *     "Unit": "",
	 *     "Text": "不健康",
	 *     "BgColor": "#FF822A",
	 *     "TextColor": "#FFFFFF"
	 * },
	 *****/
	
	public ForecastData(JSONObject jo) throws JSONException{
		
		if (jo.has("Value"))
			this.Value = jo.getString("Value");
		
		if (jo.has("Unit"))
			this.Unit = jo.getString("Unit");
		
		if (jo.has("Text"))
			this.Text = jo.getString("Text");
		
		if (jo.has("BgColor"))
			this.bgColor = jo.getString("BgColor");
		
		if (jo.has("TextColor"))
			this.TextColor = jo.getString("TextColor");
        if (jo.has("Level"))
            this.Level = jo.getString("Level");
		
	}
	
	public String getHTMLFormText(){
        // Returns as soon as one formula is found, so only the first match in the order PM2.5,
        // PM10, O3, SO2, NO2 is subscripted; "O3 and NO2" becomes "O<small><sub>3</sub></small>
        // and NO2".
        if (Text.contains("PM2.5")) {
            return Text.replace("PM2.5",
                    "PM<small><sub>2.5</sub></small>");
        }
        if (Text.contains("PM10")) {
            return Text.replace("PM10",
                    "PM<small><sub>10</sub></small>");
        }
        if (Text.contains("O3")) {
            return Text.replace("O3",
                    "O<small><sub>3</sub></small>");
        }
        if (Text.contains("SO2")) {
            return Text.replace("SO2",
                    "SO<small><sub>2</sub></small>");
        }
        if (Text.contains("NO2")) {
            return Text.replace("NO2",
                    "NO<small><sub>2</sub></small>");
        }
        return Text;
    }
	
	public String getBgColor(){
		try{
			// parseColor is called only to test the text. If it throws, "#00FFFFFF" (alpha 00,
			// fully transparent) is returned instead of the raw value.
			Color.parseColor(this.bgColor);
		} catch (Exception ex){
			return "#00FFFFFF";
		}
		return this.bgColor;
	}
}
