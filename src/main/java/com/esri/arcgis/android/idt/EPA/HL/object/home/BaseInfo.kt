/*
 * Immutable display record whose fields all have defaults, so BaseInfo() yields "--" for value and
 * text, level -1 and an ARGB background string with zero alpha.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.home

data class BaseInfo(
    val key: String = "",
    val value: String = "--",
    val unit: String = "",
    val text: String = "--",
    val bgColor: String = "#00FFFFFF",
    val textColor: String = "",
    val level: Int = -1,
    val name: String = "",
    val type: String = ""
)
