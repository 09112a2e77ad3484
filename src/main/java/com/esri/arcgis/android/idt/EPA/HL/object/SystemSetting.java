/*
 * Reads one boolean flag from a settings JSON object, defaulting to false.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemSetting {
	boolean MicroSensorVisible=false;
	/**
	 * A missing key or a JSONException leaves the flag false; the exception is printed, never
	 * thrown.
	 */
	public SystemSetting(JSONObject mSystemSetting){

		try {
			if(mSystemSetting.has("MicroSensorVisible"))
				MicroSensorVisible= mSystemSetting.getBoolean("MicroSensorVisible");
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	public boolean getMicroSensorVisible() {
		return MicroSensorVisible;
	}
	public void setMicroSensorVisible(boolean mMicroSensorVisible) {
		this.MicroSensorVisible = mMicroSensorVisible;
	}
}
