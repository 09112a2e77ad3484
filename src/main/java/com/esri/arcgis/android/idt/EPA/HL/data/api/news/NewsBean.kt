/*
 * Holds one news item parsed by Gson from JSON keys such as NewsTitle, NewsContent and AttachUrls.
 * Every property is nullable, so a key missing from the payload leaves that property null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.news

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsBean(
    @Expose @SerializedName("Id") val id: String?,
    @Expose @SerializedName("NewsNo") val no: String?,
    @Expose @SerializedName("NewsTitle") val title: String?,
    @Expose @SerializedName("NewsContent") val htmlContent: String?,
    @Expose @SerializedName("NewsSource") val source: String?,
    @Expose @SerializedName("NewsDate") val date: String?,
    @Expose @SerializedName("RelativeUrl") val relativeUrl: String?,
    @Expose @SerializedName("AttachUrls") val attachUrlList: List<String>?
)
