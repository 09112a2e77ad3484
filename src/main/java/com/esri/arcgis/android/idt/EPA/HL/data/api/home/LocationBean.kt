/*
 * Holds one site's location as Gson reads it from JSON; every field is nullable and kept as a
 * string, including X and Y.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LocationBean(
    @Expose
    @SerializedName("Country") val county: String?,
    @Expose
    @SerializedName("Town") val town: String?,
    @Expose
    @SerializedName("X") val x: String?,
    @Expose
    @SerializedName("Y") val y: String?
)
