/*
 * Converts one CEMS detail bean from the API into the CemsDetailData model. Each nullable text
 * field falls back to an empty string and a missing availableItems falls back to an empty list.
 * Three fields change name on the way: mTime becomes time, and temp and tempCode become
 * temperature and temperatureCode.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.mapper

import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.CemsDetailBean
import com.esri.arcgis.android.idt.EPA.HL.`object`.cems.CemsDetailData

class CemsDetailBeanDataMapper : DataMapper<CemsDetailBean, CemsDetailData> {
    override fun transform(input: CemsDetailBean): CemsDetailData {
        // Fields are copied one-to-one, so a null so2Code gives so2Code = "". order alone is built
        // by string templating rather than with a fallback, so it takes the text form of
        // input.order whatever its type.
        return CemsDetailData(
                cno = input.cno ?: "",
                polNo = input.polNo ?: "",
                facilityName = input.facilityName ?: "",
                time = input.mTime ?: "",
                op = input.op ?: "",
                opCode = input.opCode ?: "",
                so2 = input.so2 ?: "",
                so2Code = input.so2Code ?: "",
                nox = input.nox ?: "",
                noxCode = input.noxCode ?: "",
                co = input.co ?: "",
                coCode = input.coCode ?: "",
                s = input.s ?: "",
                sCode = input.sCode ?: "",
                hcl = input.hcl ?: "",
                hclCode = input.hclCode ?: "",
                voc = input.voc ?: "",
                vocCode = input.vocCode ?: "",
                o2 = input.o2 ?: "",
                o2Code = input.o2Code ?: "",
                co2 = input.co2 ?: "",
                co2Code = input.co2Code ?: "",
                dr = input.dr ?: "",
                drCode = input.drCode ?: "",
                temperature = input.temp ?: "",
                temperatureCode = input.tempCode ?: "",
                epb = input.epb ?: "",
                order = "${input.order}",
                availableItems = input.availableItems ?: listOf()
        )
    }
}
