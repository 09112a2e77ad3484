/*
 * Gson model of a site's weather, with every value kept as a nullable string; the mapper uses
 * temperature, icon code and text, while wind speed goes unread.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WeatherBean(
    @Expose
    @SerializedName("Temperature") val temperature: String?,
    @Expose
    @SerializedName("IconCode") val iconCode: String?,
    @Expose
    @SerializedName("Text") val text: String?,
    @Expose
    @SerializedName("WindSpeed") val windSpeed: String?
)
