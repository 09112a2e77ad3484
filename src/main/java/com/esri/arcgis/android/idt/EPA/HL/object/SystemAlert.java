/*
 * Holds one alert's title, message and time as text, built either directly or from JSON.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemAlert {
	private String Title,message,Time;
	
	public SystemAlert(String Title,String message,String Time){
		this.Title=Title;
		this.message=message;
		this.Time=Time;
	}
	public String getMessage() {
		return message;
	}
	public String getTime() {
		return Time;
	}
	public String getTitle() {
		return Title;
	}
	

	/**
	 * The JSON keys Content and PublishTime map to message and Time. A missing key leaves an empty
	 * string rather than null.
	 */
	public SystemAlert(JSONObject mSystemAlert)throws JSONException{
		Title="";
		message="";
		Time="";
		
		if(mSystemAlert.has("Title"))
			Title=mSystemAlert.getString("Title");
		if(mSystemAlert.has("Content"))
			message=mSystemAlert.getString("Content");
		if(mSystemAlert.has("PublishTime"))
			Time=mSystemAlert.getString("PublishTime");
	}
}
