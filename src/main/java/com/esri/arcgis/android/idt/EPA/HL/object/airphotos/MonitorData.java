/*
 * Builds one overlay site from a JSON object and exposes its fields through the OverlaySite
 * getters. Missing optional keys leave the field defaults in place.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

import android.graphics.Color;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorData implements OverlaySite
{
	private String Name = "";
	private String Value = "";
	private double X = 0.0;
	private double Y = 0.0;
	private int Radius = 0;
	private boolean isAlert = false;
	private String BgColor = "#FFFFFF";
	private String TextColor = "#000000";
	private String CNO = "";
	
	/**
	 * Name, Value, X and Y are required: org.json's getString and getDouble throw JSONException
	 * when a key is missing or cannot be converted, so construction fails.
	 */
	public MonitorData(JSONObject mO) throws JSONException
	{
		Name = mO.getString("Name");
		Value = mO.getString("Value");
		X = mO.getDouble("X");
		Y = mO.getDouble("Y");
		
		Location location = new Location("");
		location.setLatitude(Y);
		location.setLongitude(X);
		
		// Radius stays 0 without the key. isAlert, CNO and the colours likewise keep their
		// defaults.
		if ( !mO.has("Radius") ) {
			Radius = 0;
		}else{
			Radius = mO.getInt("Radius");
		}
		
		if ( !mO.has("isAlert") ) {
			isAlert = false;
		} else {
			isAlert = mO.getBoolean("isAlert");
		}
		
		if ( !mO.has("CNO") ) {
		} else {
			CNO = mO.getString("CNO");
		}
		
		if ( !mO.has("BgColor") ) {
		} else {
			BgColor = mO.getString("BgColor");
		}
		if ( !mO.has("TextColor") ) {
		} else {
			TextColor = mO.getString("TextColor");
		}
		
		if ( !mO.has("Level") ) {
		} else {
			// Level is read but not stored
			mO.getString("Level");
		}
		
	}
	
	@Override
	public boolean isAlert() {
		return isAlert;
	}
	
	@Override
	public int getRadius() {
		return Radius;
	}
	
	@Override
	public String getName() {
		return Name;
	}
	@Override
	public String getValue() {
		// Empty, "null" in any case, and "-999" become "--". The result is written back, so "NULL"
		// yields "--" on this and every later call.
		if ( Value.equalsIgnoreCase("") ||
			Value.equalsIgnoreCase("null") ||
			Value.equalsIgnoreCase("-999")) {
			Value = "--";
		}
		return Value;
	}
	@Override
	public double getX() {
		return X;
	}
	@Override
	public double getY() {
		return Y;
	}
	@Override
	public String getBgColor() {
		
		try {
			// Color.parseColor throws on strings it cannot read. A valid value such as "#FF0000"
			// is returned unchanged.
			Color.parseColor(BgColor);
		} catch (Exception e) {
			// Unparseable color falls back to transparent white
			return "#00FFFFFF";
		}
		return BgColor;
	}
	@Override
	public String getTextColor() {
		// TextColor is returned without BgColor's parse check.
		return TextColor;
	}
	@Override
	public String getCNO() {
		return CNO;
	}
	
}
