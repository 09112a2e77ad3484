/*
 * Request body for GetAllCases, carrying the authentication type, email and EID under the
 * service's capitalised JSON keys; all three are set at construction.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import com.google.gson.annotations.SerializedName;

public class BaseOneStopParam {

    @SerializedName("AuthType")
    public String authType;

    @SerializedName("Email")
    public String email;

    @SerializedName("EID")
    public String eid;

    public BaseOneStopParam(String authType, String email, String eid) {
        this.authType = authType;
        this.email = email;
        this.eid = eid;
    }
}
