/*
 * Carries one entry's title, subtitle, content, picture URL, link and HistoryCode strings as Gson
 * maps them from JSON.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.news

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * PicURL and Link arrive as plain nullable strings; nothing here checks that they are valid URLs.
 */
data class EcoAdBean(
    @SerializedName("Title")
    @Expose
    val title: String?,
    @SerializedName("SubTitle")
    @Expose
    val subTitle: String?,
    @SerializedName("Content")
    @Expose
    val content: String?,
    @SerializedName("PicURL")
    @Expose
    val picUrl: String?,
    @SerializedName("Link")
    @Expose
    val link: String?,
    @SerializedName("HistoryCode")
    @Expose
    val historyCode: String?,
)
