/*
 * Models a facility-monitoring response parsed by Gson: a status code, a message and a list of
 * CEMSData entries under Data. Each entry holds an identifier from the CNO key, a name, a reading
 * as text, coordinates and an alert flag.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CEMSObject {
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("Message")
    private String message;
    /**
     * Returned as the same list reference by getData, with no null check.
     */
    @SerializedName("Data")
    private List<CEMSData> data;

    public CEMSObject(String statusCode, String message, List<CEMSData> data) {
        this.statusCode = statusCode;
        this.message = message;
        this.data = data;
    }

    public List<CEMSData> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public static class CEMSData {
        @SerializedName("CNO")
        private String cno;
        @SerializedName("Name")
        private String name;
        @SerializedName("Value")
        private String value;
        /**
         * X is read as longitude and Y as latitude.
         */
        @SerializedName("X")
        private double longitude;
        @SerializedName("Y")
        private double latitude;
        /**
         * Read from the isAlert key; the getter uses the boolean form isAlert() rather than
         * getIsAlert().
         */
        @SerializedName("isAlert")
        private boolean isAlert;

        /**
         * Longitude precedes latitude here, matching the X then Y field order.
         */
        public CEMSData(String cno, String name, String value, double longitude, double latitude, boolean isAlert) {
            this.cno = cno;
            this.name = name;
            this.value = value;
            this.longitude = longitude;
            this.latitude = latitude;
            this.isAlert = isAlert;
        }

        public String getCno() {
            return this.cno;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public boolean isAlert() {
            return this.isAlert;
        }
    }
}
