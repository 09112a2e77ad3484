/*
 * Holds one subscribed scooter record as Gson maps it from JSON keys such as CarNo and
 * CarTestStatus, exposing getters only. It is Serializable so ScooterInfoActivity can receive it
 * as an intent extra.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscribeScooterObject implements Serializable {

    @SerializedName("CarCheckYear")
    private String checkYear;

    @SerializedName("IssueDate")
    private String issueDate;

    @SerializedName("CarTestPeriod")
    private String period;

    @SerializedName("CarNo")
    private String plateNumber;

    /**
     * ScooterInfoActivity compares this value with two exact literals to pick the status badge.
     */
    @SerializedName("CarTestStatus")
    private String status;

    public String getCheckYear() {
        return checkYear;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getPeriod() {
        return period;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStatus() {
        return status;
    }
}
