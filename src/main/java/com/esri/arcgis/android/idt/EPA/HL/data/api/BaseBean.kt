/*
 * Generic response envelope that Gson fills from the StatusCode, Error and Result keys; fields are
 * nullable, so absent keys read as null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseBean<T>(
    @SerializedName("StatusCode")
    @Expose
    val statusCode: Int?,

    @SerializedName("Error")
    @Expose
    val error: ErrorBean?,

    @SerializedName("Result")
    @Expose
    val result: T?
)
