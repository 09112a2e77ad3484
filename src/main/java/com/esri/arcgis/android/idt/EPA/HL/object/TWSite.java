/*
 * Parses one site's name, topic, coordinates and type from JSON. All five keys are required, so a
 * missing one throws JSONException.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class TWSite {
	private String SiteName = "";
	private String Topic = "";
	private double X = 0;
	private double Y = 0;
	private String SiteType = "";

	public String getSiteName() {
		return SiteName;
	}

	public String getSiteType() {
		return SiteType;
	}

	public String getTopic() {
		return Topic;
	}

	public double getX() {
		return X;
	}

	public double getY() {
		return Y;
	}

	public TWSite(JSONObject obj) throws JSONException {
		SiteName = obj.getString("SiteName");
		Topic = obj.getString("Topic");
		X = obj.getDouble("X");
		Y = obj.getDouble("Y");
		SiteType = obj.getString("SiteType");
		// A site type of PSI, in any case, is stored as AQI; other types are kept as given.
		if (SiteType.equalsIgnoreCase("PSI")) {
			SiteType = "AQI";
		}
	}

}
