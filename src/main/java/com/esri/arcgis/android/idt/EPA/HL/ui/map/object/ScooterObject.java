/*
 * Carries one inspection station's contact details and coordinates from the database helper to the
 * map marker and card. The constructor sets every field, and no setter changes one later.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

/**
 * Scooter exhaust inspection station for the map, built by ScooterInspectionDatabaseHelper in the
 * order of its columns. One marker and one card per station.
 */
public class ScooterObject {
    private String guid;
    private String name;
    private String address;
    /**
     * Held as a String and returned unchanged by getPhone; any formatting is left to the caller.
     */
    private String phone;
    /**
     * Boxed Double, so either coordinate may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String note;
    private String time;
    private String county;
    private String town;
    private String village;

    /**
     * The argument order differs from FountainObject: phone sits between address and the
     * coordinates, and note and time follow them. Reusing a fountain call pattern would therefore
     * misplace values without a compile error.
     */
    public ScooterObject(String guid, String name, String address, String phone, Double latitude, Double longitude, String note, String time, String county, String town, String village) {
        this.guid = guid;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.note = note;
        this.time = time;
        this.county = county;
        this.town = town;
        this.village = village;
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

    public String getPhone() {
        return phone;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }
}
