/*
 * Holds one entry's twelve fields, all set by the constructor and read through getters. sn is the
 * only field that can change afterwards, through setSn. Coordinates are boxed Doubles, and no
 * getter substitutes a default, so any field passed as null comes back as null.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

public class ToiletObject {
    private String guid;
    private String sn;
    private String name;
    private String address;
    private Double latitude;
    private Double longitude;
    private String category;
    private String type;
    private String time;
    private String county;
    private String town;
    private String village;

    /**
     * Coordinates sit between address and category, the same order that ToiletData.appendString
     * uses.
     */
    public ToiletObject(String guid, String sn, String name, String address, Double latitude, Double longitude, String category, String type, String time, String county, String town, String village) {
        this.guid = guid;
        this.sn = sn;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.category = category;
        this.type = type;
        this.time = time;
        this.county = county;
        this.town = town;
        this.village = village;
    }


    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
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

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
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

    /**
     * Replaces the serial number in place; every other field keeps its constructor value.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }
}
