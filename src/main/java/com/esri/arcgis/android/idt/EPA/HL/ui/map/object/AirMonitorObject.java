/*
 * Models an air-monitor service response parsed by Gson: a status code and message, plus the
 * station readings under the Data key. Each AirMonitorData entry holds a station name, a reading
 * as text, coordinates, a colour code, a level, a status from the Text key and a creation time.
 * Unlike the card object, no getter here replaces "null" text with a dash.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirMonitorObject {
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("Message")
    private String message;
    /**
     * Returned by getData as the same list reference, without a copy or null check.
     */
    @SerializedName("Data")
    private List<AirMonitorData> data;

    public AirMonitorObject(String statusCode, String message, List<AirMonitorData> data) {
        this.statusCode = statusCode;
        this.message = message;
        this.data = data;
    }

    public List<AirMonitorData> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public static class AirMonitorData {
        @SerializedName("Name")
        private String name;
        @SerializedName("Value")
        private String value;
        /**
         * X carries the longitude and Y the latitude, so an x/y pair maps to longitude/latitude in
         * that order.
         */
        @SerializedName("X")
        private double longitude;
        @SerializedName("Y")
        private double latitude;
        @SerializedName("ColorCode")
        private String colorCode;
        @SerializedName("DataCreationDate")
        private String updateTime;
        /**
         * The Text key fills the status field, while Level is kept as a separate string.
         */
        @SerializedName("Text")
        private String status;
        @SerializedName("Level")
        private String level;

        /**
         * Coordinates are passed longitude first, then latitude, mirroring the X then Y fields.
         */
        public AirMonitorData(String name, String value, double longitude, double latitude, String colorCode, String updateTime, String status, String level) {
            this.name = name;
            this.value = value;
            this.longitude = longitude;
            this.latitude = latitude;
            this.colorCode = colorCode;
            this.updateTime = updateTime;
            this.status = status;
            this.level = level;
        }

        public String getColorCode() {
            return this.colorCode;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public String getLevel() {
            return this.level;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public String getName() {
            return this.name;
        }

        public String getStatus() {
            return this.status;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        public String getValue() {
            return this.value;
        }
    }
}
