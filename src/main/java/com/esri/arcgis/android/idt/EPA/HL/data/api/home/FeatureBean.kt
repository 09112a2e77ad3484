/*
 * Pairs a show flag with the list of sidebar site beans read from the Data key.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeatureBean(
    @SerializedName("isShow")
    @Expose
    val isShow: Boolean,

    @SerializedName("Data")
    @Expose
    val dataList: List<SidebarSiteBean>
)
