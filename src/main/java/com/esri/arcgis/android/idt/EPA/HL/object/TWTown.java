/*
 * Parses a town's name, centroid and sites from JSON. It wraps the centroid's x and y in a Point
 * and builds one TWSite per sites element, in array order.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.maps.android.geometry.Point;

public class TWTown {
	private String townName = "";
	private Point centroid;
	private List<TWSite> sites = new ArrayList<TWSite>();

	public Point getCentroid() {
		return centroid;
	}

	public List<TWSite> getSites() {
		return sites;
	}

	public String getTownName() {
		return townName;
	}

	/**
	 * townName, centroid with x and y, and sites are all required. Any missing key or bad site
	 * throws JSONException, so no half-built town is returned.
	 */
	public TWTown(JSONObject obj) throws JSONException {
		townName = obj.getString("townName");
		JSONObject centroidObj = obj.getJSONObject("centroid");
		double x = centroidObj.getDouble("x");
		double y = centroidObj.getDouble("y");
		centroid = new Point(x, y);

		sites.clear();
		JSONArray siteInfoArray = obj.getJSONArray("sites");
		for (int i = 0; i < siteInfoArray.length(); i++) {
			JSONObject siteObj = siteInfoArray.getJSONObject(i);
			sites.add(new TWSite(siteObj));
		}
	}

}
