/*
 * Describes one map layer by tag, string and drawable resource ids and an optional SubType list,
 * and is Serializable.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

data class MapLayer(
    val uniqueTag: String,
    @StringRes val nameResId: Int,
    @StringRes val infoResId: Int,
    @DrawableRes val iconResId: Int,
    val subTypeList: List<SubType> = emptyList()
): Serializable
