/*
 * Converts a CEMS site bean into CemsSiteData. It keeps the facility name and maps each detail
 * record through a new CemsDetailBeanDataMapper. A null list gives an empty detail list, and a
 * null name gives an empty string.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.mapper

import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.CemsSiteBean
import com.esri.arcgis.android.idt.EPA.HL.`object`.cems.CemsSiteData

class CemsSiteBeanDataMapper : DataMapper<CemsSiteBean, CemsSiteData> {
    override fun transform(input: CemsSiteBean): CemsSiteData {
        return CemsSiteData(
                facilityName = input.facilityName ?: "",
                detailDataList = (input.dataList ?: listOf()).map {
                    CemsDetailBeanDataMapper().transform(it)
                }
        )
    }
}
