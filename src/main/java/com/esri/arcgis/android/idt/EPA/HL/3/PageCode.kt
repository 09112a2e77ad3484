/*
 * Defines string page codes as top-level compile-time constants, each starting with a B-numbered
 * prefix. The codes fall into a few shapes. Some end in a _3 suffix. Some repeat a group with _1,
 * _2 and _3 variants. Some drop the suffix and are named as layers.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.map

/**
 * Because these are const val, each value is inlined where it is used, so changing a string only
 * takes effect after those callers are recompiled.
 */
const val PAGE_CODE_INFO = "B1_info"
/**
 * Each code from here to the UVI one reappears below as a *_LAYER constant with the trailing _3
 * removed; for example, B1_AQI_3 becomes B1_AQI.
 */
const val PAGE_CODE_AQI = "B1_AQI_3"
const val PAGE_CODE_PM25 = "B2_PM25_AVG_3"
const val PAGE_CODE_PM10 = "B3_PM10_AVG_3"
const val PAGE_CODE_O3 = "B4_O3_8hr_3"
const val PAGE_CODE_SO2 = "B5_SO2_3"
const val PAGE_CODE_NO2 = "B6_NO2_3"
const val PAGE_CODE_CO = "B7_CO_8hr_3"
const val PAGE_CODE_UVI = "B8_UVI_3"
/**
 * The three variants of each of these groups share the prefix of the matching layer code; for
 * example, B9_OP_1 through B9_OP_3 share B9_OP.
 */
const val PAGE_CODE_CEMS_OP_1 = "B9_OP_1"
const val PAGE_CODE_CEMS_OP_2 = "B9_OP_2"
const val PAGE_CODE_CEMS_OP_3 = "B9_OP_3"
const val PAGE_CODE_CEMS_SO2_1 = "B10_SO2_1"
const val PAGE_CODE_CEMS_SO2_2 = "B10_SO2_2"
const val PAGE_CODE_CEMS_SO2_3 = "B10_SO2_3"
const val PAGE_CODE_NOX_1 = "B11_NOX_1"
const val PAGE_CODE_NOX_2 = "B11_NOX_2"
const val PAGE_CODE_NOX_3 = "B11_NOX_3"
const val PAGE_CODE_SCOOTER_LAYER = "B13_1"
const val PAGE_CODE_SCOOTER_LIST = "B13_2"
const val PAGE_CODE_SCOOTER_TUTORIAL = "B13_3"
const val PAGE_CODE_TOILET_LAYER = "B14"
const val PAGE_CODE_AQI_LAYER = "B1_AQI"
const val PAGE_CODE_PM25_LAYER = "B2_PM25_AVG"
const val PAGE_CODE_PM10_LAYER = "B3_PM10_AVG"
const val PAGE_CODE_O3_LAYER = "B4_O3_8hr"
const val PAGE_CODE_SO2_LAYER = "B5_SO2"
const val PAGE_CODE_NO2_LAYER = "B6_NO2"
const val PAGE_CODE_CO_LAYER = "B7_CO_8hr"
const val PAGE_CODE_UVI_LAYER = "B8_UVI"
const val PAGE_CODE_CEMS_OP_LAYER = "B9_OP"
const val PAGE_CODE_CEMS_SO2_LAYER = "B10_SO2"
const val PAGE_CODE_CEMS_NOX_LAYER = "B11_NOX"
const val PAGE_CODE_GREEN_RESTAURANT = "B17"
const val PAGE_CODE_GREEN_LIVING = "B18"
const val PAGE_CODE_FOUNTAIN = "B19"
const val PAGE_CODE_RECYCLE_CONTAINER = "B20"
const val PAGE_CODE_CIRCULAR_CUP = "B21"
