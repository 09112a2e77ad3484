/*
 * Envelope for one-stop replies: an optional Error text plus a Result. The Result carries
 * BaseGenericResult's boolean flag and ExMessage, and SearchResult adds the payload under "datas".
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class GenericOneStopResult<T extends GenericOneStopResult.BaseGenericResult> {

    public static class BaseGenericResult {
        @SerializedName("result")
        Boolean result;

        @SerializedName("ExMessage")
        String exMessage;
    }

    @SerializedName("Error")
    @Nullable
    String error;

    @SerializedName("Result")
    T result;

    public static class SearchResult<T> extends BaseGenericResult {
        @SerializedName("datas")
        T data;
    }

    /**
     * Success is read from the flag inside Result, not from the absence of Error.
     */
    public boolean isSuccess() {
        return result.result;
    }
}
