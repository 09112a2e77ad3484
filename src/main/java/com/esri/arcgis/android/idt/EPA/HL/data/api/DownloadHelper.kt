/*
 * Downloads a URL to a local file through one of two Retrofit services, chosen by isEnvApi. The
 * call runs synchronously on the caller's thread, so callers must be off the main thread.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DownloadHelper(private val envApi: EnvApi, private val generalApi: GeneralApi) {

    @Throws(IOException::class)
    fun downloadFile(
        url: String,
        path: String?,
        needCover: Boolean = false,
        isEnvApi: Boolean = true
    ) {
        // A null path returns silently, before any request is made.
        if (null == path) return
        if (needCover) {
            val old = File(path)
            if (old.exists()) {
                old.delete()
            }
        }
        // execute() blocks until the response headers arrive.
        val request = if (isEnvApi) envApi.downloadFile(url) else generalApi.downloadFile(url)
        val response = request.execute()
        if (response.raw().isSuccessful && null != response.body()) {
            response.body()!!.use { body ->
                BufferedInputStream(body.source().inputStream()).use { `is` ->
                    FileOutputStream(path).use { fos ->
                        val buffer = ByteArray(1024)
                        var len: Int
                        // Copies 1024 bytes at a time until read returns -1 at end of stream.
                        while (`is`.read(buffer).also { len = it } != -1) {
                            fos.write(buffer, 0, len)
                        }
                        fos.flush()
                    }
                }
            }
        } else {
            // A non-2xx status or a missing body throws here, so the caller sees a failure instead
            // of an empty file.
            throw RuntimeException("downloadFile fail:$url")
        }
    }
}
