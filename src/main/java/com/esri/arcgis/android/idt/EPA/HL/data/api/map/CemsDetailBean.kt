package com.esri.arcgis.android.idt.EPA.HL.data.api.map

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 監測點的監測資料
 */
data class CemsDetailBean(
    @Expose @SerializedName("CNO")
    val cno: String?,
    @Expose @SerializedName("PolNo_org")
    val polNoOrg: String?,
    @Expose @SerializedName("PolNo")
    val polNo: String?,
    @Expose @SerializedName("FacilityName")
    val facilityName: String?,
    @Expose @SerializedName("FacilityAddress")
    val facilityAddress: String?,
    @Expose @SerializedName("M_Time")
    val mTime: String?,
    @Expose @SerializedName("OP")
    val op: String?,
    @Expose @SerializedName("OP_Code")
    val opCode: String?,
    @Expose @SerializedName("SO2")
    val so2: String?,
    @Expose @SerializedName("SO2_Code")
    val so2Code: String?,
    @Expose @SerializedName("NOX")
    val nox: String?,
    @Expose @SerializedName("NOX_Code")
    val noxCode: String?,
    @Expose @SerializedName("CO")
    val co: String?,
    @Expose @SerializedName("CO_Code")
    val coCode: String?,
    @Expose @SerializedName("S")
    val s: String?,
    @Expose @SerializedName("S_Code")
    val sCode: String?,
    @Expose @SerializedName("HCL")
    val hcl: String?,
    @Expose @SerializedName("HCL_Code")
    val hclCode: String?,
    @Expose @SerializedName("VOC")
    val voc: String?,
    @Expose @SerializedName("VOC_Code")
    val vocCode: String?,
    @Expose @SerializedName("O2")
    val o2: String?,
    @Expose @SerializedName("O2_Code")
    val o2Code: String?,
    @Expose @SerializedName("CO2")
    val co2: String?,
    @Expose @SerializedName("CO2_Code")
    val co2Code: String?,
    @Expose @SerializedName("DR")
    val dr: String?,
    @Expose @SerializedName("DR_Code")
    val drCode: String?,
    @Expose @SerializedName("TEMP")
    val temp: String?,
    @Expose @SerializedName("TEMP_Code")
    val tempCode: String?,
    @Expose @SerializedName("Epb")
    val epb: String?,
    @Expose @SerializedName("X")
    val lng: Double?,
    @Expose @SerializedName("Y")
    val lat: Double?,
    @Expose @SerializedName("AlertCount")
    val alertCount: Int?,
    @Expose @SerializedName("Order")
    val order: Int?,
    @Expose @SerializedName("Items")
    val availableItems: List<String>?
)
