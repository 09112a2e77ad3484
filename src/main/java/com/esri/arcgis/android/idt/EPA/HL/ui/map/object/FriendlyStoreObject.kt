/*
 * Immutable record of one store's identifier, descriptive text and latitude/longitude coordinates.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`

data class FriendlyStoreObject(
    val guid: String,
    val name: String,
    val county: String,
    val address: String,
    val note: String,
    val latitude: Double,
    val longitude: Double
)
