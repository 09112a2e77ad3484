/*
 * Read-only holder for one entry: the constructor sets all twelve fields, and the class offers
 * only getters. getPhone and getMobilePhone turn a null number into an empty string, so callers
 * can display or concatenate it without a null check. Every other getter, including the boxed
 * coordinates, can return null.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

public class RestaurantObject {
    private String guid;
    private String name;
    private String address;
    private String phone;
    private String mobilePhone;
    private Double latitude;
    private Double longitude;
    private String time;
    private String note;
    private String county;
    private String town;
    private String village;

    public RestaurantObject(String guid, String name, String address, String phone, String mobilePhone
            , Double latitude, Double longitude, String time, String note, String county, String town, String village) {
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

    /**
     * Example: if the object was constructed with mobilePhone null, this returns "" rather than
     * null. An empty string passed in is returned as it is.
     */
    public String getMobilePhone() {
        if(mobilePhone == null)
            return "";

        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        if(phone == null)
            return "";

        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }
}
