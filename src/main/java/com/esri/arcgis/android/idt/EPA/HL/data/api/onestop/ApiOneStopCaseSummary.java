/*
 * Gson model of one case in the list returned by GetAllCases, holding identifiers, the business
 * name, status labels, timestamps and service-score fields. DataMapper reads only the case number,
 * case OID, business name, status name and currentStatus, plus isFinish; the other fields are kept
 * as received.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class ApiOneStopCaseSummary {

    @SerializedName("MemberOid")
    public String memberOid;

    @SerializedName("OnlineApplyOID")
    public Integer onlineApplyOID;

    /**
     * Kept as a String here, while the detail model holds the same key as an Integer.
     */
    @SerializedName("OnlineApplyCaseOid")
    public String onlineApplyCaseOid;

    @SerializedName("CaseNum")
    public String caseNum;

    @SerializedName("BusinessStatusURL")
    @Nullable
    public String businessStatusURL;

    @SerializedName("BusinessName")
    public String businessName;

    @SerializedName("OriginCaseStatusName")
    public String originCaseStatusName;

    @SerializedName("NowStatusOID")
    public Integer nowStatusOID;

    @SerializedName("ApplyDateTime")
    public String applyDateTime;

    @SerializedName("SingleSideOnServiceScore")
    public Integer singleSideOnServiceScore;

    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives without converting it to a date.
     */
    @SerializedName("ScoreCreateDateTime")
    public Object scoreCreateDateTime;

    @SerializedName("ApplyServiceScore")
    public String applyServiceScore;

    @SerializedName("CreateDateTime")
    public String createDateTime;

    @SerializedName("UpdateDateTime")
    public String updateDateTime;

    /**
     * Numeric status code; DataMapper turns it into a display label and isFinish compares it
     * against 4.
     */
    @SerializedName("CurrentStatus")
    public Integer currentStatus;

    @SerializedName("CurrentStatusRemark")
    public String currentStatusRemark;

    // Status 4 (closed) and above count as finished
    public boolean isFinish(){
        return currentStatus >= 4;
    }
}
