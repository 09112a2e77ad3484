/*
 * Carries card details for one monitored facility: its county, town and name, plus OP, SO2 and NOX
 * readings, each paired with a colour code. All fields except polNo are mapped from JSON keys by
 * Gson.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.object;

import com.google.gson.annotations.SerializedName;

public class CEMSCardObject {
    @SerializedName("County")
    private String county;
    @SerializedName("Town")
    private String town;
    @SerializedName("FacilityName")
    private String facilityName;
    private String polNo;
    @SerializedName("OP")
    private String op;
    @SerializedName("OPColorCode")
    private String opColorCode;
    @SerializedName("SO2")
    private String so2;
    @SerializedName("SO2ColorCode")
    private String so2ColorCode;
    @SerializedName("NOX")
    private String nox;
    @SerializedName("NOXColorCode")
    private String noxColorCode;

    /**
     * Takes every field except polNo, in declaration order.
     */
    public CEMSCardObject(String county, String town, String facilityName, String op, String opColorCode, String so2, String so2ColorCode, String nox, String noxColorCode) {
        this.county = county;
        this.town = town;
        this.facilityName = facilityName;
        this.op = op;
        this.opColorCode = opColorCode;
        this.so2 = so2;
        this.so2ColorCode = so2ColorCode;
        this.nox = nox;
        this.noxColorCode = noxColorCode;
    }

    public String getCounty() {
        return this.county;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public String getNox() {
        return this.nox;
    }

    public String getNoxColorCode() {
        return this.noxColorCode;
    }

    public String getOp() {
        return this.op;
    }

    public String getOpColorCode() {
        return this.opColorCode;
    }

    public String getPolNo() {
        return this.polNo;
    }

    public String getSo2() {
        return this.so2;
    }

    public String getSo2ColorCode() {
        return this.so2ColorCode;
    }

    public String getTown() {
        return this.town;
    }

    public void setPolNo(String polNo) {
        // The only mutator; all other fields keep the values they were built with.
        this.polNo = polNo;
    }
}
