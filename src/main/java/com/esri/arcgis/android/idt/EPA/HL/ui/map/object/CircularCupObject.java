/*
 * Holds one shop location record: a guid, brand, serial number, shop name, address, phone,
 * coordinates, time, and the county, town and village. It carries no Gson name annotations and its
 * fields can only be set through the constructor.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

public class CircularCupObject {
    private String guid;
    private String brand;
    private String address;
    private String shopName;
    private String sn;
    private String phone;
    /**
     * Boxed Double, so a coordinate can be null, unlike the primitive coordinates in the parsed
     * response classes.
     */
    private Double latitude;
    private Double longitude;
    private String time;
    private String county;
    private String town;
    private String village;

    /**
     * Parameter order differs from field order: sn comes before shopName and address. Positional
     * callers must follow this signature, not the field list.
     */
    public CircularCupObject(String guid, String brand, String sn, String shopName, String address, String phone, Double latitude, Double longitude, String time, String county, String town, String village) {
        this.guid = guid;
        this.brand = brand;
        this.shopName = shopName;
        this.address = address;
        this.phone = phone;
        this.sn = sn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.county = county;
        this.town = town;
        this.village = village;
    }

    public String getAddress() {
        return this.address;
    }

    public String getBrand() {
        return this.brand;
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

    public String getPhone() {
        // A null phone becomes an empty string; the other text getters return null as stored.
        return this.phone == null ? "" : this.phone;
    }

    public String getShopName() {
        return this.shopName;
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
