/*
 * Reads pollutant readings from the AirQuality.MonitorItems array of the home JSON. Each getter
 * scans the array afresh for the first entry whose Item matches its code, ignoring case. It then
 * returns either an HTML label with value and unit, or the unit alone. Any missing key, bad entry
 * or absent item ends in the catch and yields an empty string, so callers never see an exception.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.data;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonAirQuality implements AirQuality {

    private final JSONObject jsonObject;

    public JsonAirQuality(final JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }


    @Override
    public String o3Html() {
        try {
            // The path is read again on every call and nothing is cached, so the result follows
            // the JSON held at that moment.
            JSONArray monitorItems = jsonObject.getJSONObject("AirQuality").getJSONArray("MonitorItems");
            for (int i=0; i<monitorItems.length(); i++) {
                JSONObject monitorItem = monitorItems.getJSONObject(i);
                // Only the first matching entry counts, so any later duplicate O3 item is ignored.
                if ("O3".equalsIgnoreCase(monitorItem.getString("Item"))) {
                    String v = monitorItem.getString("Value");
                    // Example: Value "12" with Unit "ppb" gives
                    // "O<small><sub>3</sub></small>&nbsp;12&nbsp;ppb". The value is kept exactly
                    // as sent, with no number formatting.
                    return
                            "O<small><sub>3</sub></small>&nbsp;" +
                            (v.equalsIgnoreCase("null") || v.equalsIgnoreCase("") ?  "-" : v) +
                            "&nbsp;" +
                            monitorItem.getString("Unit");
                }
            }
            // Reaching the end without a match is routed into the same catch, so a missing item
            // and malformed input both give an empty string.
            throw new RuntimeException("Item not found");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String geto3Unit() {
        try {
            JSONArray MonitorItems = jsonObject.getJSONObject("AirQuality").getJSONArray("MonitorItems");
            for (int i=0; i<MonitorItems.length(); i++) {
                JSONObject MonitorItem = MonitorItems.getJSONObject(i);
                if ("O3".equalsIgnoreCase(MonitorItem.getString("Item"))) {
                    // Unlike o3Html, this returns the raw Unit with no label or value.
                    return MonitorItem.getString("Unit");
                }
            }
            throw new RuntimeException("Item not found");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String pm10Html() {
        try {
            JSONArray MonitorItems = jsonObject.getJSONObject("AirQuality").getJSONArray("MonitorItems");
            for (int i=0; i<MonitorItems.length(); i++) {
                JSONObject MonitorItem = MonitorItems.getJSONObject(i);
                if ("PM10".equalsIgnoreCase(MonitorItem.getString("Item"))) {
                    // The label is built as in o3Html; a Value of null or empty, in any letter
                    // case, is shown as a dash.
                    String v = MonitorItem.getString("Value");
                    return
                            "PM<small><sub>10</sub></small>&nbsp;" +
                            (v.equalsIgnoreCase("null") || v.equalsIgnoreCase("") ?  "-" : v) +
                            "&nbsp;" +
                            MonitorItem.getString("Unit");
                }
            }
            throw new RuntimeException("Item not found");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getpm10Unit() {
        try {
            JSONArray MonitorItems = jsonObject.getJSONObject("AirQuality").getJSONArray("MonitorItems");
            for (int i=0; i<MonitorItems.length(); i++) {
                JSONObject MonitorItem = MonitorItems.getJSONObject(i);
                if ("PM10".equalsIgnoreCase(MonitorItem.getString("Item"))) {
                    // Returns the PM10 unit alone; a missing Unit key also ends as an empty
                    // string.
                    return MonitorItem.getString("Unit");
                }
            }
            throw new RuntimeException("Item not found");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String pm25Html() {
        try {
            JSONArray MonitorItems = jsonObject.getJSONObject("AirQuality").getJSONArray("MonitorItems");
            for (int i=0; i<MonitorItems.length(); i++) {
                JSONObject MonitorItem = MonitorItems.getJSONObject(i);
                // The item code is PM25 with no dot, while the label built below reads 2.5.
                if ("PM25".equalsIgnoreCase(MonitorItem.getString("Item"))) {
                    String v = MonitorItem.getString("Value");
                    // Example: an empty Value with Unit ug/m3 yields the PM 2.5 subscript label, a
                    // non-breaking space, a dash, another non-breaking space and ug/m3.
                    return
                            "PM<small><sub>2.5</sub></small>&nbsp;" +
                            (v.equalsIgnoreCase("null") || v.equalsIgnoreCase("") ?  "-" : v) +
                            "&nbsp;" +
                            MonitorItem.getString("Unit");
                }
            }
            throw new RuntimeException("Item not found");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getpm25Uint() {
        try {
            JSONArray MonitorItems = jsonObject.getJSONObject("AirQuality").getJSONArray("MonitorItems");
            for (int i=0; i<MonitorItems.length(); i++) {
                JSONObject MonitorItem = MonitorItems.getJSONObject(i);
                // The PM2.5 unit is read the same way, keyed on PM25.
                if ("PM25".equalsIgnoreCase(MonitorItem.getString("Item"))) {
                    return MonitorItem.getString("Unit");
                }
            }
            throw new RuntimeException("Item not found");
        } catch (Exception e) {
            return "";
        }
    }
}
