/*
 * Parses a county name and its list of towns from JSON, passing each element of the towns array to
 * TWTown in array order.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TWCounty {
	private String county = "";
	private List<TWTown> towns = new ArrayList<TWTown>();

	public String getCounty() {
		return county;
	}

	public List<TWTown> getTowns() {
		return towns;
	}

	/**
	 * Both keys are required; a missing key or a bad town entry throws JSONException out of the
	 * constructor.
	 */
	public TWCounty(JSONObject obj) throws JSONException {

		county = obj.getString("county");

		towns.clear();
		JSONArray siteInfoArray = obj.getJSONArray("towns");
		for (int i = 0; i < siteInfoArray.length(); i++) {
			JSONObject towObj = siteInfoArray.getJSONObject(i);
			towns.add(new TWTown(towObj));
		}
	}
}
