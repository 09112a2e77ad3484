/*
 * Holds one row's changeable state: a map layer, whether it is checked, and its chosen subtype.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer

import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.SubType

data class EditLayer(
    val mapLayer: MapLayer,
    var isChecked: Boolean = false,
    var checkedSubType: SubType? = null
)
