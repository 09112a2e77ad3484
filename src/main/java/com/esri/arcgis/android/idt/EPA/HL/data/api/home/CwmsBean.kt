/*
 * Banner state read from JSON: isShow and isAlert flags plus text and colors. Each is nullable, so
 * a missing key gives null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CwmsBean(
    @SerializedName("isShow")
    @Expose
    val isShow: Boolean?,

    @SerializedName("isAlert")
    @Expose
    val isAlert: Boolean?,

    @SerializedName("Text")
    @Expose
    val text: String?,

    @SerializedName("BgColor")
    @Expose
    val bgColor: String?,

    @SerializedName("TextColor")
    @Expose
    val textColor: String?
)
