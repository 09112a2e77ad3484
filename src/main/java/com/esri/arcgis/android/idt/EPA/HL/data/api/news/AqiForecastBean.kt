/*
 * Holds one forecast's Content and PublishTime strings as Gson reads them; missing keys stay null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.news

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AqiForecastBean(
    @SerializedName("Content")
    @Expose
    val content: String?,
    @SerializedName("PublishTime")
    @Expose
    val publishTime: String?,
)
