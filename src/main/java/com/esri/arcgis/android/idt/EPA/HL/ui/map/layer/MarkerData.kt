package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import l5.i_2

/**
 * Keeps the selection flag used to build the marker next to the data T it stands for.
 */
data class MarkerData<T>(
    val markerOptions: i_2,
    val isSelected: Boolean,
    val data: T
)
