/*
 * Pairs a marker's options and its selection flag with the data that the marker shows.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import com.google.android.gms.maps.model.MarkerOptions

data class MarkerData<T>(
    val markerOptions: MarkerOptions,
    val isSelected: Boolean,
    val data: T
)
