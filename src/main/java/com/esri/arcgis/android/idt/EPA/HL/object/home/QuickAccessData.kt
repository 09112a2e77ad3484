/*
 * Immutable entry holding a title, a resource id for its icon, and a page code string.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.home

data class QuickAccessData(val title: String, val iconResId: Int, val pageCode: String)
