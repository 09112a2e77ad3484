/*
 * Holds one history reading, its value, alert flag and creation time text, and converts that text
 * into a shorter month-day-time label for display.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.cems

import java.text.SimpleDateFormat

data class CemsHistoryData(
    val value: Float,
    val isAlert: Boolean,
    val dataCreationDate: String
) {
    fun getCreationDateTime(isDateTime: Boolean): String {
        try {
            val inputDateFormat = "yyyy-MM-dd HH:mm"
            val simpleDateFormat = SimpleDateFormat(inputDateFormat)
            // The text must match the year-month-day hour-minute pattern; otherwise parsing throws
            // and the catch below handles it.
            val date = simpleDateFormat.parse(dataCreationDate)

            val df = SimpleDateFormat("MM/dd HH:mm")
            return df.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty label is returned whenever parsing fails.
        return ""
    }
}
