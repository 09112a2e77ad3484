/*
 * Raw info item as Gson reads it, with every field a nullable string. Level stays text here, and
 * BaseInfoDataMapper turns these values into a BaseInfo with display defaults.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseInfoBean(
    @SerializedName("Item")
    @Expose
    val item: String?,

    @SerializedName("Name")
    @Expose
    val name: String?,

    @SerializedName("Type")
    @Expose
    val type: String?,

    @SerializedName("Value")
    @Expose
    val value: String?,

    @SerializedName("Unit")
    @Expose
    val unit: String?,

    @SerializedName("Text")
    @Expose
    val text: String?,

    @SerializedName("BgColor")
    @Expose
    val bgColor: String?,

    @SerializedName("TextColor")
    @Expose
    val textColor: String?,

    @SerializedName("Level")
    @Expose
    val level: String?
)
