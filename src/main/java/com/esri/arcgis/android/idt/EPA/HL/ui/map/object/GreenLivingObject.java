/*
 * Holds one location record with a guid, name, address, two phone numbers, a note, coordinates,
 * time, and the county, town and village. There are no Gson name annotations, and the constructor
 * is the only way to set fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

public class GreenLivingObject {
    private String guid;
    private String name;
    private String address;
    private String mobilePhone;
    private String note;
    private String phone;
    /**
     * Boxed so a missing coordinate can stay null.
     */
    private Double latitude;
    private Double longitude;
    private String time;
    private String county;
    private String town;
    private String village;

    /**
     * Argument order differs from field order: phone comes before mobilePhone, and note follows
     * time. Callers must match this signature.
     */
    public GreenLivingObject(String guid, String name, String address, String phone, String mobilePhone, Double latitude, Double longitude, String time, String note, String county, String town, String village) {
        this.guid = guid;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.mobilePhone = mobilePhone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.note = note;
        this.county = county;
        this.town = town;
        this.village = village;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCounty() {
        return this.county;
    }

    public String getGuid() {
        return this.guid;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public String getMobilePhone() {
        // Both phone getters map null to an empty string; every other getter returns its field as
        // stored, null included.
        return this.mobilePhone == null ? "" : this.mobilePhone;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public String getPhone() {
        return this.phone == null ? "" : this.phone;
    }

    public String getTime() {
        return this.time;
    }

    public String getTown() {
        return this.town;
    }

    public String getVillage() {
        return this.village;
    }
}
