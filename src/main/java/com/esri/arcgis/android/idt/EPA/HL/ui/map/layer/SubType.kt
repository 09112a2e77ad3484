/*
 * Pairs a sub-type's display-name string resource with the tag that identifies it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

data class SubType(val typeNameResId: Int, val typeTag: String)
