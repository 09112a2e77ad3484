/*
 * Holds one device reading with its name, time, value, position, colour code and level. It is
 * either filled field by field through the setters after the no-argument constructor, or parsed
 * from a JSON object. Every JSON key is optional, and a missing key leaves the field's default.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class IotInfo {
    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    private String Id = "";
    private String Name = "";
    private String DeviceID = "";
    private String Time = "";
    /**
     * Has no initial value, so it stays null when ColorCode is absent, unlike the string fields
     * above, which start as "".
     */
    private String ColorCode;
    private double Value;
    private double Latitude;
    private double Longitude;
    private int Level;
    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String device) {
        DeviceID = device;
    }
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    /**
     * Leaves the strings at "" (ColorCode at null) and the numbers at 0 for the setters to fill.
     */
    public IotInfo(){

    }
    /**
     * Checks each key with has() first, so only a key that is present with the wrong type throws
     * JSONException, e.g. a non-numeric Value. The JSON keys Lat and Lng feed Latitude and
     * Longitude, and absent numbers stay 0.
     */
    public IotInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("Id")) {
            this.Id = jsonObject.getString("Id");
        }
        if (jsonObject.has("Name")) {
            this.Name = jsonObject.getString("Name");
        }
        if (jsonObject.has("DeviceID")) {
            this.DeviceID = jsonObject.getString("DeviceID");
        }
        if (jsonObject.has("Time")) {
            this.Time = jsonObject.getString("Time");
        }
        if (jsonObject.has("Value")) {
            this.Value = jsonObject.getDouble("Value");
        }
        if (jsonObject.has("Lat")) {
            this.Latitude = jsonObject.getDouble("Lat");
        }
        if (jsonObject.has("Lng")) {
            this.Longitude = jsonObject.getDouble("Lng");
        }
        if (jsonObject.has("ColorCode")) {
            this.ColorCode = jsonObject.getString("ColorCode");
        }
        if (jsonObject.has("Level")) {
            this.Level = jsonObject.getInt("Level");
        }
    }

}
