/*
 * Converts a nullable BaseInfoBean into a display-ready BaseInfo. Blank text becomes "--", an
 * unparsable level becomes -1, and a bad color becomes the default.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import android.graphics.Color
import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper
import com.esri.arcgis.android.idt.EPA.HL.`object`.home.BaseInfo

class BaseInfoDataMapper : DataMapper<BaseInfoBean?, BaseInfo> {

    private fun filterText(text: String?): String {
        // Case-insensitive, so "NULL", "-" and "" all give "--", while "12" passes through
        // unchanged.
        return if (text.isNullOrEmpty() || text.equals("-", true) || text.equals("null", true)) "--"
        else text
    }

    private fun getLevelInt(text: String?): Int {
        return if (text.isNullOrEmpty()) -1
        else {
            try {
                // For example, "3" gives 3, while "high" throws NumberFormatException and gives
                // -1.
                Integer.valueOf(text)
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
    }

    private fun validateColorHex(colorHex: String?, default: String = "#80000000"): String {
        if (colorHex.isNullOrEmpty()) return default
        try {
            // Used only as a check: parseColor throws for strings it cannot read, such as "xyz",
            // which then gives the default. Strings it accepts, such as "#FF0000" or "red", are
            // returned unchanged.
            Color.parseColor(colorHex)
            return colorHex
        } catch (e: Exception) {
            e.printStackTrace()
            return default
        }
    }

    override fun transform(unTransform: BaseInfoBean?): BaseInfo {
        // A null bean yields BaseInfo's own defaults instead of an error.
        return if (null == unTransform) BaseInfo()
        else BaseInfo(
            key = unTransform.item ?: "",
            value = filterText(unTransform.value),
            unit = unTransform.unit ?: "",
            bgColor = validateColorHex(unTransform.bgColor),
            text = filterText(unTransform.text),
            textColor = validateColorHex(unTransform.textColor),
            level = getLevelInt(unTransform.level)
        )
    }
}
