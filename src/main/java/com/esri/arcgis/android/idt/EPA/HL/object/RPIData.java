/*
 * Models one monitoring site from a JSON record: site descriptors plus a list of RiverDetailsData
 * readings built from the DataInfo array. Lookups scan that list by item abbreviation.
 * getNewestData picks the entry with the latest sample day, and the RPI lookups take the first
 * match. A default-built object holds empty strings and an empty list.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RPIData {
    private final String TAG = "RPIData";
    private List<RiverDetailsData> DetailsData;
    private String PublishDate;
    private String SiteName;
    private String SiteAddress;
    private String County;
    private String Township;
    private String X;
    private String Y;
    private String SiteType;

    public RPIData() {
        DetailsData = new ArrayList<>();
        PublishDate = "";
        SiteName = "";
        SiteAddress = "";
        County = "";
        Township = "";
        X = "";
        Y = "";
        SiteType = "";
    }

    /**
     * Parses DataInfo first, turning each element into a RiverDetailsData. A missing key there or
     * in any site field throws JSONException, abandoning the whole object.
     */
    public RPIData(JSONObject jsonObject) throws JSONException {
        DetailsData = new ArrayList<>();
        PublishDate = "";
        SiteName = "";
        SiteAddress = "";
        County = "";
        Township = "";
        X = "";
        Y = "";
        SiteType = "";

        JSONArray jsonArray = jsonObject.getJSONArray("DataInfo");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempData = jsonArray.getJSONObject(i);
            this.DetailsData.add(new RiverDetailsData(tempData));
        }

        this.PublishDate = jsonObject.getString("PublishDate");
        this.SiteName = jsonObject.getString("SiteName");
        this.SiteAddress = jsonObject.getString("SiteAddress");
        this.County = jsonObject.getString("County");
        this.Township = jsonObject.getString("Township");
        this.X = jsonObject.getString("X");
        this.Y = jsonObject.getString("Y");
        this.SiteType = jsonObject.getString("SiteType");
    }

    public String getCounty() {
        return this.County;
    }

    /**
     * Returns the live list, so changes a caller makes to it change what the lookup methods
     * search.
     */
    public List<RiverDetailsData> getDetailsData() {
        return this.DetailsData;
    }

    /**
     * Returns the matching entry (abbreviation compared ignoring case) with the latest yyyy-MM-dd
     * sample day, or null when none match. The first match is kept without parsing its date. A
     * later match replaces it only if its own date parses and is strictly later, or if the kept
     * entry's date fails to parse. A later match whose own date fails is skipped, and a tie keeps
     * the earlier entry.
     */
    public RiverDetailsData getNewestData(String ItemEngAbbreviation) {
        RiverDetailsData tempData = null;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date DateTemp = null;
        Date Date1 = null;
        for (int i = 0; i < this.DetailsData.size(); i++) {
            RiverDetailsData temp = this.DetailsData.get(i);
            if (temp.getItemEngAbbreviation().equalsIgnoreCase(ItemEngAbbreviation)) {
                if (tempData == null) {
                    tempData = temp;
                } else {
                    try {
                        Date1 = simpleDateFormat.parse(temp.getSampleDate());
                        try {
                            DateTemp = simpleDateFormat.parse(tempData.getSampleDate());
                        } catch (ParseException unparsableKept) {
                            // the kept entry has an unparsable date, so a parsable one replaces it
                            DateTemp = null;
                            tempData = temp;
                        }
                        if (DateTemp != null && Date1 != null) {

                            if (Date1.getTime() > DateTemp.getTime()) {
                                tempData = temp;
                            }
                        }
                    } catch (ParseException ignored) {
                        // entries with unparsable dates are skipped
                    }
                }
            }
        }
        return tempData;
    }

    /**
     * Normalises null, empty or the text "null" to "" and stores that back into the field, so
     * later calls return the normalised value.
     */
    public String getPublishDate() {
        if (this.PublishDate == null || this.PublishDate.equalsIgnoreCase("") || this.PublishDate.equalsIgnoreCase("null")) {
            this.PublishDate = "";
        }
        return this.PublishDate;
    }

    /**
     * Returns the first entry whose abbreviation equals "rpi" ignoring case, or null if none does;
     * getRPIItem gives the same result.
     */
    public RiverDetailsData getRPIDetail() {
        for (int i = 0; i < this.DetailsData.size(); i++) {
            RiverDetailsData temp = this.DetailsData.get(i);
            if (temp.getItemEngAbbreviation().equalsIgnoreCase("rpi")) {
                return temp;
            }
        }
        return null;
    }

    public RiverDetailsData getRPIItem() {
        for (RiverDetailsData data : this.DetailsData) {
            if (data.getItemEngAbbreviation().equalsIgnoreCase("RPI")) {
                return data;
            }
        }
        return null;
    }

    public String getSiteAddress() {
        return this.SiteAddress;
    }

    public String getSiteName() {
        return this.SiteName;
    }

    public String getSiteType() {
        return this.SiteType;
    }

    public String getTAG() {
        return this.TAG;
    }

    public String getTownship() {
        return this.Township;
    }

    public String getX() {
        return this.X;
    }

    public String getY() {
        return this.Y;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }
}
