/*
 * Converts one-stop API models into the UI's case summary and case detail objects and maps numeric
 * case statuses to Chinese display labels. Date strings are parsed with a pattern chosen by the
 * device's API level. A parse failure leaves the date null instead of failing the whole
 * conversion.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import android.os.Build;

import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetail;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopCaseSummary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataMapper {
    /**
     * Builds the detail from the apply time, the history entries that carry a status, and
     * null-safe business and status names; caseNum is passed on as received.
     */
    public static OneStopCaseDetail convertApiOneStopCaseDetailToOneStopCaseDetail(ApiOneStopCaseDetail apiOneStopCaseDetail) {
        OneStopCaseDetail ret;
        int sdk = Build.VERSION.SDK_INT;
        String pattern;
        DateFormat df;
        // From API 24 the pattern includes milliseconds and an ISO offset through XXX. Older
        // levels parse only the first 19 characters, the length of yyyy-MM-ddTHH:mm:ss, in the
        // device's default time zone.
        if (sdk >= Build.VERSION_CODES.N) {
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
            df = new SimpleDateFormat(pattern);
        } else {
            pattern = "yyyy-MM-dd'T'HH:mm:ss";
            df = new SimpleDateFormat(pattern);
        }
        Date applyDateTime = null;
        try {
            applyDateTime = sdk >= Build.VERSION_CODES.N ? df.parse(apiOneStopCaseDetail.applyDateTime) : df.parse(apiOneStopCaseDetail.applyDateTime.substring(0, 19));
        } catch (Exception e) {
            //ignore
        }

        List<OneStopCaseDetail.OneStopCaseHistory> historyList = new ArrayList<>();
        // Index of the last history entry with a non-null status, or -1 when none has one. For
        // statuses [0, null, 1, null] it ends at 2, so entries 0 and 2 are kept and only entry 2
        // is flagged last.
        int lastWithStatus = -1;
        for (int j = 0; j < apiOneStopCaseDetail.apiCaseHistories.size(); j++) {
            if (apiOneStopCaseDetail.apiCaseHistories.get(j).currentStatus != null) {
                lastWithStatus = j;
            }
        }
        for (int i = 0; i < apiOneStopCaseDetail.apiCaseHistories.size(); i++) {
            ApiOneStopCaseDetail.ApiCaseHistory itemHistory = apiOneStopCaseDetail.apiCaseHistories.get(i);
            Date createDateTime = null;

            // Entries without a status are skipped. The last-item flag is true only at the final
            // entry that has a status.
            if (itemHistory.currentStatus != null) {
                try {
                    // If this history time fails to parse, createDateTime stays null and the entry
                    // is still added.
                    createDateTime = sdk >= Build.VERSION_CODES.N ? df.parse(itemHistory.createDateTime) : df.parse(itemHistory.createDateTime.substring(0, 19));
                } catch (Exception e) {
                    //ignore
                }
                historyList.add(new OneStopCaseDetail.OneStopCaseHistory(convertCurrentStatusToDisplayString(itemHistory.currentStatus),
                        itemHistory.origincasestatuscodeOrigincasestatus, createDateTime, i == lastWithStatus));
            }
        }

        String businessName = apiOneStopCaseDetail.businessName == null ? "" : apiOneStopCaseDetail.businessName;
        String originCaseStatusName = apiOneStopCaseDetail.originCaseStatusName == null ? "" : apiOneStopCaseDetail.originCaseStatusName;

        ret = new OneStopCaseDetail(businessName, originCaseStatusName,
                apiOneStopCaseDetail.caseNum, applyDateTime, historyList);

        return ret;
    }

    /**
     * currentStatus feeds both the label lookup and isFinish, so a status of 4 yields 結案 and marks
     * the case finished.
     */
    public static OneStopCaseSummary convertApiOneStopCaseSummaryToOneStopCaseSummary(ApiOneStopCaseSummary apiOneStopCaseSummary) {
        return new OneStopCaseSummary(apiOneStopCaseSummary.caseNum, apiOneStopCaseSummary.onlineApplyCaseOid,
                apiOneStopCaseSummary.businessName, apiOneStopCaseSummary.originCaseStatusName,
                convertCurrentStatusToDisplayString(apiOneStopCaseSummary.currentStatus), apiOneStopCaseSummary.isFinish());
    }

    /**
     * Codes 0 to 5 map to fixed labels; any other code, including negatives, gives an empty
     * string.
     */
    public static String convertCurrentStatusToDisplayString(int currentStatus) {
        // 案件狀態, 案件成立、申請中、補件、繳費、結案、退件
        switch (currentStatus) {
            case 0:
                return "案件成立";
            case 1:
                return "申請中";
            case 2:
                return "繳費";
            case 3:
                return "補件";
            case 4:
                return "結案";
            case 5:
                return "退件";
            default:
                return "";
        }
    }
}
