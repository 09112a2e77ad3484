/*
 * Pairs one facility name with its list of CemsDetailData entries as an immutable data class.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.cems

data class CemsSiteData(val facilityName: String, val detailDataList: List<CemsDetailData>)
