package com.esri.arcgis.android.idt.EPA.HL.data.api.map

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 固定源歷史資料 bean
 */
data class CemsHistoryBean(
    @SerializedName("Val")
    @Expose
    val value: String?,
    @SerializedName("isAlert")
    @Expose
    val isAlert: Boolean?,
    @SerializedName("DataCreationDate")
    @Expose
    val dataCreationDate: String?,
)
