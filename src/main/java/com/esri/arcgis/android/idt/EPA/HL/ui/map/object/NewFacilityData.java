/*
 * Describes a JSON payload that Gson fills from the keys named in the @SerializedName annotations:
 * a url string, an update list of records of type T, and a delete list of plain strings. The
 * nested static classes are the record shapes T can take. Each maps its JSON keys onto private
 * fields and offers only getters. Each record's appendString turns its fields into one
 * comma-separated line of single-quoted values, passing every string field through the shared
 * quote helper so embedded quotes are doubled. No code here assigns the fields, so they hold only
 * what deserialization put there.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * T is erased at runtime, so Gson can build updateData elements as one of the nested record
 * classes only when it is given the full parameterized type, for example through a TypeToken;
 * otherwise the elements come back as generic maps.
 */
public class NewFacilityData <T>{

    @SerializedName("url")
    private String databaseUrl;

    /**
     * Null when the JSON has no update key; elements keep the order of the JSON array.
     */
    @SerializedName("update")
    private List<T> updateData;

    /**
     * Kept as raw strings with no conversion; null when the delete key is absent.
     */
    @SerializedName("delete")
    private List<String> deleteData;

    /**
     * Returns the url value exactly as deserialized, or null if the key was absent.
     */
    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public List<T> getUpdateData() {
        return updateData;
    }

    public List<String> getDeleteData() {
        return deleteData;
    }

    /**
     * Wraps a value in single quotes and doubles every single quote inside it, which is the
     * escaping used by SQL string literals; for example O'Hara becomes 'O''Hara'. String.valueOf
     * turns a null field into the text null, so a missing JSON key yields 'null' rather than an
     * empty literal.
     */
    private static String quote(String value) {
        return "\'" + String.valueOf(value).replace("\'", "\'\'") + "\'";
    }


    /**
     * JSON keys must match the annotation strings exactly, including case. A missing key leaves a
     * String field null and a double field at 0.0.
     */
    public static class ToiletData {

        @SerializedName("GUID")
        private String guid;

        @SerializedName("SN")
        private String sn;

        @SerializedName("Name")
        private String name;

        @SerializedName("Address")
        private String address;

        @SerializedName("Category")
        private String category;

        @SerializedName("Type")
        private String type;

        /**
         * A primitive double, so an absent Lat reads as 0.0 and cannot be told apart from a real
         * zero coordinate.
         */
        @SerializedName("Lat")
        private double latitude;

        @SerializedName("Lng")
        private double longitude;

        @SerializedName("ModifyTime")
        private String time;

        @SerializedName("County")
        private String county;

        @SerializedName("Town")
        private String town;

        @SerializedName("Village")
        private String village;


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

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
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
         * Emits twelve values in a fixed order that differs from the field declarations: latitude
         * and longitude come straight after address, ahead of category and type. Whatever reads
         * this line depends on that position order. The doubles are quoted but not passed through
         * quote, because their text holds no quote character; a latitude of 23.5 appears as
         * '23.5'.
         */
        public String appendString(){
            return quote(guid) + ", "
                    + quote(sn) + ", "
                    + quote(name) + ", "
                    + quote(address) + ", "
                    + "\'" + latitude + "\', "
                    + "\'" + longitude + "\', "
                    + quote(category) + ", "
                    + quote(type) + ", "
                    + quote(time) + ", "
                    + quote(county) + ", "
                    + quote(town) + ", "
                    + quote(village);
        }

    }

    /**
     * Unlike the other records, it has no Town or Village keys and adds Brand, ShopName and Tel.
     */
    public static class CircularCupData {

        @SerializedName("GUID")
        private String guid;

        @SerializedName("Brand")
        private String brand;

        @SerializedName("SN")
        private String sn;

        @SerializedName("County")
        private String county;

        @SerializedName("ShopName")
        private String shopName;

        @SerializedName("Address")
        private String address;

        @SerializedName("Tel")
        private String tel;

        @SerializedName("Lat")
        private double latitude;

        @SerializedName("Lng")
        private double longitude;

        @SerializedName("ModifyTime")
        private String time;

        public String getAddress() {
            return address;
        }

        public String getBrand() {
            return brand;
        }

        public String getCounty() {
            return county;
        }

        public String getGuid() {
            return guid;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getShopName() {
            return shopName;
        }

        public String getSn() {
            return sn;
        }

        public String getTel() {
            return tel;
        }

        public String getTime() {
            return time;
        }

        /**
         * Ten values in the same order as the field declarations, with the coordinates between tel
         * and time.
         */
        public String appendString(){
            return quote(guid) + ", "
                    + quote(brand) + ", "
                    + quote(sn) + ", "
                    + quote(county) + ", "
                    + quote(shopName) + ", "
                    + quote(address) + ", "
                    + quote(tel) + ", "
                    + "\'" + latitude + "\', "
                    + "\'" + longitude + "\', "
                    + quote(time);
        }

    }

    /**
     * Has the same keys as RestaurantData except that it has no MobilePhone key.
     */
    public static class ScooterData {

        @SerializedName("GUID")
        private String guid;

        @SerializedName("Name")
        private String name;

        @SerializedName("Address")
        private String address;

        @SerializedName("Phone")
        private String phone;


        @SerializedName("Lat")
        private double latitude;

        @SerializedName("Lng")
        private double longitude;

        @SerializedName("Note")
        private String note;

        @SerializedName("ModifyTime")
        private String time;

        @SerializedName("County")
        private String county;

        @SerializedName("Town")
        private String town;

        @SerializedName("Village")
        private String village;


        public String getAddress() {
            return address;
        }

        public String getCounty() {
            return county;
        }

        public String getGuid() {
            return guid;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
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

        public String getTime() {
            return time;
        }

        public String getTown() {
            return town;
        }

        public String getVillage() {
            return village;
        }

        /**
         * Eleven values in declaration order: phone comes before the coordinates and note comes
         * after them.
         */
        public String appendString(){
            return quote(guid) + ", "
                    + quote(name) + ", "
                    + quote(address) + ", "
                    + quote(phone) + ", "
                    + "\'" + latitude + "\', "
                    + "\'" + longitude + "\', "
                    + quote(note) + ", "
                    + quote(time) + ", "
                    + quote(county) + ", "
                    + quote(town) + ", "
                    + quote(village);
        }
    }

    /**
     * The only record with a PlaceType key.
     */
    public static class FountainData {

        @SerializedName("GUID")
        private String guid;

        @SerializedName("Name")
        private String name;

        @SerializedName("Address")
        private String address;

        @SerializedName("Lat")
        private double latitude;

        @SerializedName("Lng")
        private double longitude;

        @SerializedName("Note")
        private String note;

        @SerializedName("ModifyTime")
        private String time;

        @SerializedName("PlaceType")
        private String placeType;

        @SerializedName("County")
        private String county;

        @SerializedName("Town")
        private String town;

        @SerializedName("Village")
        private String village;


        public String getAddress() {
            return address;
        }

        public String getCounty() {
            return county;
        }

        public String getGuid() {
            return guid;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getPlaceType() {
            return placeType;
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

        /**
         * Eleven values. Unlike the declaration order, note and placeType are placed before time,
         * so time is the eighth value rather than the seventh.
         */
        public String appendString(){
            return quote(guid) + ", "
                    + quote(name) + ", "
                    + quote(address) + ", "
                    + "\'" + latitude + "\', "
                    + "\'" + longitude + "\', "
                    + quote(note) + ", "
                    + quote(placeType) + ", "
                    + quote(time) + ", "
                    + quote(county) + ", "
                    + quote(town) + ", "
                    + quote(village);
        }
    }

    /**
     * Declares the same keys and fields as RestaurantData.
     */
    public static class GreenLivingData {

        @SerializedName("GUID")
        private String guid;

        @SerializedName("Name")
        private String name;

        @SerializedName("Address")
        private String address;

        @SerializedName("Phone")
        private String phone;

        @SerializedName("MobilePhone")
        private String mobilePhone;

        @SerializedName("Lat")
        private double latitude;

        @SerializedName("Lng")
        private double longitude;

        @SerializedName("Note")
        private String note;

        @SerializedName("ModifyTime")
        private String time;

        @SerializedName("County")
        private String county;

        @SerializedName("Town")
        private String town;

        @SerializedName("Village")
        private String village;


        public String getAddress() {
            return address;
        }

        public String getCounty() {
            return county;
        }

        public String getGuid() {
            return guid;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getMobilePhone() {
            return mobilePhone;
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

        public String getTime() {
            return time;
        }

        public String getTown() {
            return town;
        }

        public String getVillage() {
            return village;
        }

        /**
         * Twelve values: both phone numbers before the coordinates, then note, time and the three
         * area names.
         */
        public String appendString(){
            return quote(guid) + ", "
                    + quote(name) + ", "
                    + quote(address) + ", "
                    + quote(phone) + ", "
                    + quote(mobilePhone) + ", "
                    + "\'" + latitude + "\', "
                    + "\'" + longitude + "\', "
                    + quote(note) + ", "
                    + quote(time) + ", "
                    + quote(county) + ", "
                    + quote(town) + ", "
                    + quote(village);
        }
    }

    public static class RestaurantData {

        @SerializedName("GUID")
        private String guid;

        @SerializedName("Name")
        private String name;

        @SerializedName("Address")
        private String address;

        @SerializedName("Phone")
        private String phone;

        @SerializedName("MobilePhone")
        private String mobilePhone;

        @SerializedName("Lat")
        private double latitude;

        @SerializedName("Lng")
        private double longitude;

        @SerializedName("Note")
        private String note;

        @SerializedName("ModifyTime")
        private String time;

        @SerializedName("County")
        private String county;

        @SerializedName("Town")
        private String town;

        @SerializedName("Village")
        private String village;


        public String getAddress() {
            return address;
        }

        public String getCounty() {
            return county;
        }

        public String getGuid() {
            return guid;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getMobilePhone() {
            return mobilePhone;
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

        public String getTime() {
            return time;
        }

        public String getTown() {
            return town;
        }

        public String getVillage() {
            return village;
        }

        /**
         * Produces the same value order as GreenLivingData.appendString, so lines from the two
         * record kinds line up position for position.
         */
        public String appendString(){
            return quote(guid) + ", "
                    + quote(name) + ", "
                    + quote(address) + ", "
                    + quote(phone) + ", "
                    + quote(mobilePhone) + ", "
                    + "\'" + latitude + "\', "
                    + "\'" + longitude + "\', "
                    + quote(note) + ", "
                    + quote(time) + ", "
                    + quote(county) + ", "
                    + quote(town) + ", "
                    + quote(village);
        }
    }

}
