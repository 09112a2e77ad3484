/*
 * Holds one sensor's identity, position and latest readings. These can be filled by setters, by
 * the field-wise constructor or from a JSON object. The JSON constructor reads top-level keys
 * first, then lets a nested SensorsDetail object overwrite them. It can also build a list of
 * lightweight nearby-sensor items that carry only type, ID, name and coordinates. Readings stay as
 * text, and the time helpers parse obsTime on every call and return display strings, or an empty
 * string when it cannot be parsed.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsMapItem {
	/**
	 * All readings are kept as raw text. Fields that are never set stay null, except where
	 * setSensorsMapItem resets them to empty strings.
	 */
	private String type, sensorId, sensorName, obsTime, pm25, order, temperature, humidity, townName, townId,pm25_lv;
	private double x, y, distance;
	/**
	 * Null unless the JSON constructor saw a NearbySensors key or setNearbySensors was called;
	 * getSensorNameList depends on that null.
	 */
	private List<SensorsMapItem> NearbySensors;

	public SensorsMapItem() {
		super();
	}

   

	/**
	 * Parses obsTime as yyyy-MM-dd HH:mm and returns its hour, so an obsTime ending 14:10 gives
	 * "14" and one ending 00:30 gives its MM/dd text. Null or unparsable text is logged and yields
	 * an empty string. Parsing and formatting share the default time zone, so the hour is not
	 * shifted.
	 */
	public String getCreationDateTime(boolean forceDate)
	{
		String temp="";
		try
		{
		    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    Date date = format.parse(getObsTime());
		     
		    SimpleDateFormat headFormat=new SimpleDateFormat("HH");
		    temp = headFormat.format(date);
		    // Midnight (or a forced date) shows the day instead of the hour
		    if(temp.equalsIgnoreCase("00")||forceDate)
		    {
			 headFormat=new SimpleDateFormat("MM/dd");
			temp=headFormat.format(date);
		    }
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex, new StringBuilder("getCreationDateTime:"), "TAG");
		}
		return temp;
	}

	/**
	 * Same parse as getCreationDateTime, but it always returns the MM/dd part; failures are logged
	 * and give an empty string.
	 */
	public String getDate(){

		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = format.parse(getObsTime());

			SimpleDateFormat headFormat=new SimpleDateFormat("MM/dd");
			return headFormat.format(date);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex, new StringBuilder("getCreationDateTime:"), "TAG");
			return "";
		}
	}

	/**
	 * Returns the HH:mm part of obsTime, so an obsTime ending 09:05 gives "09:05"; failures give
	 * an empty string.
	 */
	public String getTime(){

		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = format.parse(getObsTime());

			SimpleDateFormat headFormat=new SimpleDateFormat("HH:mm");
			return headFormat.format(date);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex, new StringBuilder("getCreationDateTime:"), "TAG");
			return "";
		}
	}

	 

	public double getDistance() {
		return distance;
	}

	public String getHumidity() {
		return humidity;
	}

	public List<SensorsMapItem> getNearbySensors() {
		return NearbySensors;
	}

	public String getObsTime() {
		return obsTime;
	}

	public String getOrder() {
		return order;
	}

	public String getPm25() {
		return pm25;
	}
	
	public String getPm25_lv() {
		return pm25_lv;
	}

	public String getSensorId() {
		return sensorId;
	}

	public String getSensorName() {
		return sensorName;
	}

	/**
	 * Builds a fresh list of the nearby sensors' names in their stored order. It returns null
	 * rather than an empty list when no nearby list exists, and names that were never set appear
	 * as null entries.
	 */
	public List<String> getSensorNameList() {
		if (NearbySensors == null)
			return null;

		List<String> list = new ArrayList<String>();
		for (SensorsMapItem s : NearbySensors) {
			list.add(s.getSensorName());
		}
		return list;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getTownId() {
		return townId;
	}

	public String getTownName() {
		return townName;
	}

	public String getType() {
		return type;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public void setNearbySensors(List<SensorsMapItem> nearbySensors) {
		NearbySensors = nearbySensors;
	}

	public void setObsTime(String obsTime) {
		this.obsTime = obsTime;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	
	public void setPm25_lv(String pm25_lv) {
		this.pm25_lv = pm25_lv;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}

	/**
	 * Re-initialises identity and position, clears every reading field to an empty string and sets
	 * distance to 0. Order and the nearby list keep their values.
	 */
	public void setSensorsMapItem(String sensorId, String type,
			String sensorName, double x, double y) {
		this.sensorId = sensorId;
		this.type = type;
		this.sensorName = sensorName;
		this.obsTime = "";
		this.pm25 = "";
		this.humidity = "";
		this.temperature = "";
		this.x = x;
		this.y = y;
		this.pm25_lv = "";
		this.townName = "";
		this.townId = "";
		this.distance = 0.0;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	@Override
	public String toString() {
		// Debug dump of the main fields, one per line; order, townId and the nearby list are left
		// out.
		String str = "";
		str += "type = " + type + "\n";
		str += "sensorId = " + sensorId + "\n";
		str += "sensorName = " + sensorName + "\n";
		str += "obsTime = " + obsTime + "\n";
		str += "pm25_lv = " + pm25_lv + "\n";
		str += "townName = " + townName + "\n";
		str += "distance = " + distance + "\n";
		str += "pm25 = " + pm25 + "\n";
		str += "humidity = " + humidity + "\n";
		str += "temperature = " + temperature + "\n";
		str += "x = " + x + "\n";
		str += "y = " + y + "\n";
		return str;
	}

	 

	/**
	 * Leaves humidity, temperature, pm25_lv and townId null and distance at 0.
	 */
	public SensorsMapItem(String type, String sensorId, String sensorName,
			String obsTime, String pm25, double x, double y, String townName,
			String order) {
		super();
		this.type = type;
		this.sensorId = sensorId;
		this.sensorName = sensorName;
		this.obsTime = obsTime;
		this.pm25 = pm25;
		this.x = x;
		this.y = y;
		this.townName = townName;
		this.order = order;
	}

	/**
	 * Every top-level key is optional, and a missing one leaves its field at its default.
	 * getString turns a JSON null into the text "null", which is why the coordinates are compared
	 * with that string.
	 */
	public SensorsMapItem(JSONObject obj) throws JSONException {

		if (obj.has("SensorID"))
			sensorId = obj.getString("SensorID");

		if (obj.has("SensorName"))
			sensorName = obj.getString("SensorName");

		if (obj.has("PM25"))
			pm25 = obj.getString("PM25");

		if (obj.has("SensorType"))
			type = obj.getString("SensorType");

		if (obj.has("ObsTime"))
			obsTime = obj.getString("ObsTime");

		if (obj.has("TownName"))
			townName = obj.getString("TownName");

		if (obj.has("X")) {
			// A null coordinate becomes 0 here.
			if (obj.getString("X").equals("null"))
				x = 0;
			else
				x = obj.getDouble("X");
		}

		if (obj.has("Y")) {
			if(obj.getString("Y").equals("null"))
				y = 0;
			else
				y = obj.getDouble("Y");
		}

		if (obj.has("Humidity"))
			humidity = obj.getString("Humidity");

		if (obj.has("Temperature"))
			temperature = obj.getString("Temperature");

		if (obj.has("pm25_lv"))
			pm25_lv = obj.getString("pm25_lv");

		if (obj.has("Distance")) {
			// An empty Distance is skipped; other non-numeric text makes Double.valueOf throw
			// NumberFormatException.
			String distance_d = obj.getString("Distance");
			if(!distance_d.equals(""))
				distance = Double.valueOf(distance_d);
		}

		if (obj.has("SensorsDetail")) {
			// Values in SensorsDetail overwrite any read above, and here every key is required, so
			// a missing one throws JSONException. A null X, Y or Distance keeps the earlier value
			// instead of resetting it to 0.
			JSONObject SensorsDetailObj = obj.getJSONObject("SensorsDetail");

			sensorId = SensorsDetailObj.getString("SensorID");
			type = SensorsDetailObj.getString("SensorType");
			obsTime = SensorsDetailObj.getString("ObsTime");
			pm25 = SensorsDetailObj.getString("PM25");
			humidity = SensorsDetailObj.getString("Humidity");
			temperature = SensorsDetailObj.getString("Temperature");
			if (!SensorsDetailObj.getString("X").equals("null"))
				x = SensorsDetailObj.getDouble("X");
			if (!SensorsDetailObj.getString("Y").equals("null"))
				y = SensorsDetailObj.getDouble("Y");
			sensorName = SensorsDetailObj.getString("SensorName");
			townId = SensorsDetailObj.getString("TownID");
			String distance=SensorsDetailObj.getString("Distance");
			if(!distance.equals("null"))
				this.distance = SensorsDetailObj.getDouble("Distance");
		}

		if (obj.has("NearbySensors")) {
			NearbySensors = new ArrayList<SensorsMapItem>();
			JSONArray NearbySensorsArray = obj.getJSONArray("NearbySensors");
			SensorsMapItem item;
			JSONObject tmp;
			for (int i = 0; i < NearbySensorsArray.length(); i++) {
				// Nearby items get only type, ID, name and coordinates; their readings and their
				// own nearby lists stay null.
				item = new SensorsMapItem();
				tmp = NearbySensorsArray.getJSONObject(i);

				if (tmp.has("SensorType"))
					item.setType(tmp.getString("SensorType"));

				if (tmp.has("SensorID"))
					item.setSensorId(tmp.getString("SensorID"));

				if (tmp.has("SensorName"))
					item.setSensorName(tmp.getString("SensorName"));

				if (tmp.has("X") && !tmp.getString("X").equals("null"))
					item.setX(tmp.getDouble("X"));

				if (tmp.has("Y") && !tmp.getString("Y").equals("null"))
					item.setY(tmp.getDouble("Y"));

				NearbySensors.add(item);
			}
		}
	}
}
