/*
 * Carries one alert record that Gson fills from JSON keys such as Title and PublishTime, leaving
 * absent keys null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.news

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * PublishTime stays an unparsed string, so callers must parse or sort by it themselves.
 */
data class AlertBean(
    @SerializedName("Title")
    @Expose
    val title: String?,
    @SerializedName("Subject")
    @Expose
    val subject: String?,
    @SerializedName("Content")
    @Expose
    val content: String?,
    @SerializedName("PublishTime")
    @Expose
    val publishTime: String?,
    @SerializedName("Type")
    @Expose
    val type: String?,
    @SerializedName("TypeGroup")
    @Expose
    val typeGroup: Int?,
    @SerializedName("TypeOrder")
    @Expose
    val typeOrder: Int?,
)
