/*
 * Retrofit service whose @Url call takes a full URL, and @Streaming leaves the body unbuffered so
 * DownloadHelper can stream it.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface GeneralApi {

    @Streaming
    @GET
    fun downloadFile(@Url url: String?): Call<ResponseBody>

}
