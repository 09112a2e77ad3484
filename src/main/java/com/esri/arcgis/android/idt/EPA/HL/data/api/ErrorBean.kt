/*
 * Error details nested in BaseBean: status code, type and message.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api

data class ErrorBean(
    val statusCode: Int?,
    val type: String?,
    val message: String?
)
