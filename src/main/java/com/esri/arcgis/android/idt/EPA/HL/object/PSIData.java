/*
 * Holds one site's index, status, six pollutant readings, site name, county and coordinates, all
 * as strings read from a JSON object. The pollutant and index getters show a missing value as
 * "--"; the other getters return the text as stored.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import org.json.JSONException;
import org.json.JSONObject;

public class PSIData {
    private String PSI = "";
    private String Status = "";
    private String SO2 = "";
    private String CO = "";
    private String O3 = "";
    private String PM10 = "";
    private String PM25 = "";
    private String NO2 = "";
    private String SiteName = "";
    private String County = "";
    /**
     * Coordinates are kept as text, not parsed into numbers.
     */
    private String X = "";
    private String Y = "";

    /**
     * All twelve keys are required, and an absent one throws JSONException before the object is
     * built. The index is read from the key "AQI" into the PSI field.
     */
    public PSIData(JSONObject jsonObject) throws JSONException {
        this.PSI = jsonObject.getString("AQI");
        this.Status = jsonObject.getString("Status");
        this.SO2 = jsonObject.getString("SO2");
        this.CO = jsonObject.getString("CO");
        this.O3 = jsonObject.getString("O3");
        this.PM10 = jsonObject.getString("PM10");
        this.PM25 = jsonObject.getString("PM25");
        this.NO2 = jsonObject.getString("NO2");
        this.SiteName = jsonObject.getString("SiteName");
        this.County = jsonObject.getString("County");
        this.X = jsonObject.getString("X");
        this.Y = jsonObject.getString("Y");
    }

    /**
     * Leaves every field as "", which the getters return as it is, since "" is neither null nor
     * "null".
     */
    public PSIData() {
    }

    /**
     * Treats both a Java null and the text "null" in any letter case, e.g. "NULL", as missing and
     * returns "--". The other pollutant getters and getPSI follow the same rule.
     */
    public String getCO() {
        if (CO == null || CO.equalsIgnoreCase("null")) {
            return "--";
        }
        return CO;
    }

    public String getCounty() {
        return County;
    }

    public String getNO2() {
        if (NO2 == null || NO2.equalsIgnoreCase("null")) {
            return "--";
        }
        return NO2;
    }

    public String getO3() {
        if (O3 == null || O3.equalsIgnoreCase("null")) {
            return "--";
        }
        return O3;
    }

    public String getPM10() {
        if (PM10 == null || PM10.equalsIgnoreCase("null")) {
            return "--";
        }
        return PM10;
    }

    public String getPM25() {
        if (PM25 == null || PM25.equalsIgnoreCase("null")) {
            return "--";
        }
        return PM25;
    }

    public String getPSI() {
        if (PSI == null || PSI.equalsIgnoreCase("null")) {
            return "--";
        }
        return PSI;
    }

    public String getSO2() {
        if (SO2 == null || SO2.equalsIgnoreCase("null")) {
            return "--";
        }
        return SO2;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getStatus() {
        return Status;
    }

    public String getX() {
        return X;
    }

    public String getY() {
        return Y;
    }
}
