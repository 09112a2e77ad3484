package com.esri.arcgis.android.idt.EPA.HL.data.api.map

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 固定源即時資訊 bean
 */
data class CemsSiteBean(
    @SerializedName("CNO")
    @Expose
    val cno: String?,
    @SerializedName("FacilityName")
    @Expose
    val facilityName: String?,
    @SerializedName("Alert")
    @Expose
    val alert: Int?,
    @SerializedName("Order")
    @Expose
    val order: Int?,
    @SerializedName("Data")
    @Expose
    val dataList: List<CemsDetailBean>?
)
