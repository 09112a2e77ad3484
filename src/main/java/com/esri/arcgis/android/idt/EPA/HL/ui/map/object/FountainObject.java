/*
 * Carries one fountain's text fields and coordinates from the database helper to the map. The
 * constructor sets everything, and with no setters the values do not change afterwards.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

/**
 * Drinking fountain entry for the map, built by FountainDatabaseHelper in the order of its
 * columns. type is the place type of the fountain.
 */
public class FountainObject {
    private String guid;
    private String name;
    private String address;
    /**
     * Boxed Double, so a row without a coordinate can hold null. getLatitude and getLongitude then
     * return null, and unboxing that into a double throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String type;
    private String time;
    private String county;
    private String town;
    private String village;
    private String note;

    /**
     * Positional and mostly String, so swapped text arguments still compile. Here type and time
     * follow the coordinates, whereas ScooterObject puts phone before them and note after them.
     */
    public FountainObject(String guid, String name, String address, Double latitude, Double longitude, String type, String time, String county, String town, String village, String note) {
        this.guid = guid;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.time = time;
        this.county = county;
        this.town = town;
        this.village = village;
        this.note = note;
    }

    public String getAddress() {
        return address;
    }

    public String getCounty() {
        return county;
    }

    public String getGuid() {
        return guid;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getTown() {
        return town;
    }

    public String getType() {
        return type;
    }

    public String getVillage() {
        return village;
    }
}
