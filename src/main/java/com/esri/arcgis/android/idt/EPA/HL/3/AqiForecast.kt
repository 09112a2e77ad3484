/*
 * Holds one forecast's text and publish time, both defaulting to empty strings.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.news

data class AqiForecast(
    val content: String = "",
    val publishTime: String = ""
)
