/*
 * Gson model of one case's detail from the one-stop service, with its status history nested as a
 * list of ApiCaseHistory entries. DataMapper converts it into the UI's OneStopCaseDetail.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiOneStopCaseDetail {
    /**
     * One history step; DataMapper drops any entry whose currentStatus is null.
     */
    public static class ApiCaseHistory {
        @SerializedName("CurrentStatus")
        public Integer currentStatus; // 案件成立、申請中、補件、繳費、結案、退件
        @SerializedName("CreateDateTime")
        public String createDateTime;
        @SerializedName("OriginCaseStatusCode_OriginCaseStatus")
        public String origincasestatuscodeOrigincasestatus;
    }

    @SerializedName("ApplyDateTime")
    public String applyDateTime;
    @SerializedName("BusinessName")
    public String businessName;
    @SerializedName("CaseNum")
    public String caseNum;
    @SerializedName("BusinessStatusURL")
    public String businessStatusURL;
    @SerializedName("OriginCaseStatusName")
    public String originCaseStatusName; // 案件狀態
    @SerializedName("NowStatusOID")
    public Integer nowStatusOID;
    @SerializedName("OnlineApplyCaseOid")
    public Integer onlineApplyCaseOid;
    @SerializedName("StatusOID")
    public Integer statusOID;

    /**
     * DataMapper walks this list twice: once to find the last entry that has a status, and once to
     * build the history.
     */
    @SerializedName("OnlineApplyCaseHistorys")
    public List<ApiCaseHistory> apiCaseHistories;
}
