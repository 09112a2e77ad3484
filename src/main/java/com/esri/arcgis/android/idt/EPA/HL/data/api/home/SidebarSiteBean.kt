/*
 * Gson model of one sidebar site, bundling its location, alert flag, air-quality and UV readings,
 * weather and CWMS data, and site name and type; SidebarSiteDataMapper reads all but isAlert and
 * CWMS.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SidebarSiteBean(
    @Expose
    @SerializedName("Location") val location: LocationBean?,
    @Expose
    @SerializedName("isAlert") val isAlert: Boolean?,
    @Expose
    @SerializedName("AirQuality") val airQuality: BaseInfoBean?,
    @Expose
    @SerializedName("UV") val uv: BaseInfoBean?,
    @Expose
    @SerializedName("Weather") val weather: WeatherBean?,
    @Expose
    @SerializedName("CWMS") val cwmsBean: CwmsBean?,
    @Expose
    @SerializedName("SiteName") val siteName: String?,
    @Expose
    @SerializedName("SiteType") val siteType: String?
)
