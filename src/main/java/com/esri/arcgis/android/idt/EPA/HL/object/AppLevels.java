/*
 * Maps each top-level key of a JSON object, such as AQI or PM25, to its list of Level bands, and
 * finds a band's background colour for a measured value.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLevels {
    HashMap<String, List<Level>> mapCode = null;

    public AppLevels() {
        mapCode = new HashMap<String, List<Level>>();
    }

    /**
     * Each key's value must be an array of objects. A JSONException stops parsing, and keys stored
     * before it are kept.
     */
    public AppLevels(JSONObject json) {
        mapCode = new HashMap<String, List<Level>>();

        JSONArray nameArray = json.names();
        String key;
        ArrayList<Level> arraylist;
        JSONObject value;
        JSONArray jArray;
        try {
            for (int i = 0; i < nameArray.length(); i++) {
                key = nameArray.getString(i);
                arraylist = new ArrayList<Level>();

                value = json;
                jArray = value.getJSONArray(key);
                for (int j = 0; j < jArray.length(); j++) {
                    arraylist.add(new Level(jArray.getJSONObject(j)));
                }

                mapCode.put(key, arraylist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first band whose inclusive min–max range contains the value, so on a shared
     * boundary the earlier band wins. For example, with bands 0–50 and 50–100, a value of 50 maps
     * to the first band. When no band matches, the result is white, "#FFFFFF".
     */
    public String getBgColorFromValue(String key, float value) {
        List<Level> list = getLevelList(key);
        for (Level level : list) {
            if (value >= level.getMin() && value <= level.getMax())
                return level.getBgColor();
        }
        return "#FFFFFF";
    }

    /**
     * HashMap.get returns null for an unknown key.
     */
    public List<Level> getLevelList(String key) {
        try {
            return mapCode.get(key);
        } catch (Exception e) {
            Log.e("TAG", "do not have this key: " + key);
            return null;
        }
    }

    /**
     * Returns the backing map itself, so changes to it affect later lookups.
     */
    public HashMap<String, List<Level>> getLevelsTable() {
        return mapCode;
    }
    public List<Level> getMapCode(String key) {
        return mapCode.get(key);
    }


    /**
     * Logs every band of seven fixed keys, in the order AQI, PM10, PM25, O3, SO2, NO2, CO.
     */
    public void printValue() {
        for (Level in : mapCode.get("AQI")) {
            Log.e("TAG", in.toString());
        }
        for (Level in : mapCode.get("PM10")) {
            Log.e("TAG", in.toString());
        }
        for (Level in : mapCode.get("PM25")) {
            Log.e("TAG", in.toString());
        }
        for (Level in : mapCode.get("O3")) {
            Log.e("TAG", in.toString());
        }
        for (Level in : mapCode.get("SO2")) {
            Log.e("TAG", in.toString());
        }
        for (Level in : mapCode.get("NO2")) {
            Log.e("TAG", in.toString());
        }
        for (Level in : mapCode.get("CO")) {
            Log.e("TAG", in.toString());
        }

    }
}
