/*
 * Identifies a county, town and site type together with a centre point, an optional topic and an
 * alert flag. Two instances are equal when county, town and site type match ignoring case.
 * hashCode folds case the same way, so equal instances hash alike in sets and maps. toJsonString
 * and the JSONObject constructor share one nested county/town/centroid layout, but only the
 * county, town name and centre survive that round trip.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.maps.android.geometry.Point;

public class TownLocation {

	private String mCounty = "";
	private String mTown = "";
	private String mSiteType = "";
	private Point mCenterLocation;
	private String locationType;
	private String topic;
	private boolean isAlert = false;

	public TownLocation() {
		super();
	}

	/**
	 * Shared by the constructors; locationType and topic are not set here.
	 */
	private void init(String county, String town, String siteType, Point centerLocation, boolean isAlert) {
		this.mCounty = county;
		this.mTown = town;
		this.mSiteType = siteType;
		this.mCenterLocation = centerLocation;
		this.isAlert = isAlert;
	}

	public TownLocation(String county, String town, String siteType, Point centerLocation, String topic) {
		init(county, town, siteType, centerLocation, false);		
		this.topic = topic;		
	}

	public TownLocation(String county, String town, String siteType, Point centerLocation, boolean isAlert, String topic) {
		init(county, town, siteType, centerLocation, isAlert);
		this.topic = topic;
	}

	/**
	 * Centre, topic, alert flag and locationType play no part in equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof TownLocation) {
			TownLocation l = (TownLocation) obj;
			if (mCounty.equalsIgnoreCase(l.getCounty()) && mTown.equalsIgnoreCase(l.getTown()) && mSiteType.equalsIgnoreCase(l.getSiteType()))
				return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = caseInsensitiveHash(mCounty);
		result = 31 * result + caseInsensitiveHash(mTown);
		result = 31 * result + caseInsensitiveHash(mSiteType);
		return result;
	}

	/**
	 * Mirrors String.hashCode but maps each character through upper then lower case, the same
	 * folding equalsIgnoreCase applies. So "Abc" and "aBC" both hash like "abc", and null hashes
	 * to 0.
	 */
	private static int caseInsensitiveHash(String s) {
		if (s == null)
			return 0;
		int h = 0;
		for (int i = 0; i < s.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		return h;
	}

	public Point getCenterLocation() {
		return mCenterLocation;
	}

	public String getCounty() {
		return mCounty;
	}

	public String getLocationType() {
		return locationType;
	}

	public String getSimpleName() {
		return this.getCounty() + " " + this.getTown();
	}

	public String getSiteType() {
		return mSiteType;
	}
	
	public String getTopic() {
		return topic;
	}

	public String getTown() {
		return mTown;
	}

	public boolean isAlert() {
		return isAlert;
	}

	@Deprecated
	public void setAlert(boolean isAlert) {
		this.isAlert = isAlert;
	}

	@Deprecated
	public void setCenterLocation(Point centerLocation) {
		this.mCenterLocation = centerLocation;
	}

	@Deprecated	
	public void setCounty(String country) {
		this.mCounty = country;
	}
	
	public void setLocationType(String type) {
		this.locationType = type;
	}	

	@Deprecated
	public void setSiteType(String siteType) {
		this.mSiteType = siteType;
	}

	@Deprecated
	public void setTown(String town) {
		this.mTown = town;
	}

	/**
	 * Produces {"county":..,"town":{"townName":..,"centroid":{"x":..,"y":..}}}, where the town
	 * part uses the same townName and centroid keys that TWTown reads. A centre point must be set,
	 * because its x and y are read directly.
	 */
	public String toJsonString() throws JSONException {

		JSONObject obj = new JSONObject();
		obj.put("county", mCounty);

		JSONObject townObj = new JSONObject();
		townObj.put("townName", mTown);

		JSONObject centroidObj = new JSONObject();
		centroidObj.put("x", mCenterLocation.x);
		centroidObj.put("y", mCenterLocation.y);

		townObj.put("centroid", centroidObj);
		obj.put("town", townObj);
		return obj.toString();
	}

	/**
	 * Reads the layout written by toJsonString. The site type becomes an empty string, topic and
	 * locationType stay null and the alert flag is false. A restored location therefore equals the
	 * original only if the original's site type was empty.
	 */
	public TownLocation(JSONObject location) throws JSONException {
		String county = location.getString("county");
		JSONObject townObj = location.getJSONObject("town");		
		String town = townObj.getString("townName");
		JSONObject centroidObj = townObj.getJSONObject("centroid");
		double x = centroidObj.getDouble("x");
		double y = centroidObj.getDouble("y");
		init(county, town, "", new Point(x, y), false);
	}
}
