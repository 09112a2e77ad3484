/*
 * Describes one site with location text, two BaseInfo values and weather strings; both show flags
 * default to false and the weather icon code defaults to "99".
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.home

data class SidebarSite(
    val shouldShowSiteName: Boolean = false,
    val locationText: String,
    val airQuality: BaseInfo,
    val uvi: BaseInfo,
    val shouldShowWeather: Boolean = false,
    val weatherTemperature: String = "",
    val weatherIconCode: String = "99",
    val weatherText: String = "",
)
