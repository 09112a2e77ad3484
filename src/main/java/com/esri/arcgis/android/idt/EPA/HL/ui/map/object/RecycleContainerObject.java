/*
 * Holds one listing's details in mutable fields, set partly through the constructor and partly
 * through setters. Most getters return fields as stored. getServiceHour strips newlines, and
 * getDeliverTypeState and getSourceState turn free-text fields into two-flag arrays by substring
 * matching. The two phone fields are lists, so one listing can carry several numbers. village is
 * the only field the constructor does not take, so it stays null until setVillage is called.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

import java.util.List;

public class RecycleContainerObject {
    private String guid;
    private String name;
    private String address;
    private List<String> phoneList;
    private List<String> mobilePhoneList;
    /**
     * Boxed Double, so a coordinate can be null here, unlike the primitive doubles in
     * NewFacilityData's records.
     */
    private Double latitude;
    private Double longitude;
    private String source;
    private String deliverType;
    private String time;
    private String orderCondition;
    private String priceRange;
    private String serviceHour;
    private String county;
    private String town;
    private String village;

    /**
     * Parameter order differs from field order: time comes before source and deliverType. The
     * phone lists are stored as the references passed in, so later changes to those lists show
     * through getPhoneList and getMobilePhoneList.
     */
    public RecycleContainerObject(String guid, String name, String address, List<String> phoneList, List<String> mobilePhoneList, Double latitude, Double longitude, String time, String source, String deliverType, String orderCondition, String priceRange, String serviceHour, String county, String town) {
        this.guid = guid;
        this.name = name;
        this.address = address;
        this.phoneList = phoneList;
        this.mobilePhoneList = mobilePhoneList;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.source = source;
        this.deliverType = deliverType;
        this.orderCondition = orderCondition;
        this.priceRange = priceRange;
        this.serviceHour = serviceHour;
        this.county = county;
        this.town = town;
    }


    public String getAddress() {
        return address;
    }

    public String getCounty() {
        return county;
    }

    public String getDeliverType() {
        return deliverType;
    }

    /**
     * Index 0 is true when deliverType contains the phrase tested for isSelfPickupSupport, and
     * index 1 is true when it contains the phrase tested for isDeliverySupport. Both can be true
     * at once, and text with neither phrase gives {false, false}. Null or empty text returns null
     * instead of an array, so callers must check before indexing.
     */
    public Boolean[] getDeliverTypeState() {
        if (this.deliverType == null || this.deliverType.isEmpty())
            return null;

        boolean isSelfPickupSupport = this.deliverType.contains("自取");
        boolean isDeliverySupport = this.deliverType.contains("外送");
        Boolean[] serviceState = {isSelfPickupSupport, isDeliverySupport};
        return serviceState;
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

    public List<String> getMobilePhoneList() {
        return mobilePhoneList;
    }

    public String getName() {
        return name;
    }

    public String getOrderCondition() {
        return orderCondition;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public String getPriceRange() {
        return priceRange;
    }

    /**
     * Removes every newline character so that multi-line hours read as one line. A value with a
     * newline between two time ranges comes back with the ranges joined directly. Carriage returns
     * are left in place, and null stays null.
     */
    public String getServiceHour() {

        if (this.serviceHour != null) {
            return this.serviceHour.replace("\n", "");
        }

        return null;
    }

    public String getSource() {
        return source;
    }

    /**
     * Same scheme as getDeliverTypeState. Index 0 follows the phrase tested for isSelfOwned and
     * index 1 the phrase tested for isPrivate. A null or empty source returns null.
     */
    public Boolean[] getSourceState() {
        if (this.source == null || this.source.isEmpty())
            return null;

        boolean isSelfOwned = this.source.contains("店家提供");
        boolean isPrivate = this.source.contains("自備");
        Boolean[] sourceState = {isSelfOwned, isPrivate};
        return sourceState;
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


    public void setAddress(String address) {
        this.address = address;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMobilePhoneList(List<String> mobilePhoneList) {
        this.mobilePhoneList = mobilePhoneList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderCondition(String orderCondition) {
        this.orderCondition = orderCondition;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setServiceHour(String serviceHour) {
        this.serviceHour = serviceHour;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
