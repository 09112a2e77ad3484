/*
 * Converts a CEMS history bean into CemsHistoryData. The text value is parsed to a Float: "12.5"
 * gives 12.5f, while null or unparsable text such as "N/A" gives 0f, so a zero reading and a
 * missing one look the same. A missing isAlert becomes false.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.mapper

import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.CemsHistoryBean
import com.esri.arcgis.android.idt.EPA.HL.`object`.cems.CemsHistoryData

class CemsHistoryBeanDataMapper : DataMapper<CemsHistoryBean, CemsHistoryData> {
    override fun transform(input: CemsHistoryBean): CemsHistoryData {
        return CemsHistoryData(
                value = input.value?.toFloatOrNull() ?: 0f,
                isAlert = input.isAlert ?: false,
                dataCreationDate = input.dataCreationDate ?: ""
        )
    }
}
