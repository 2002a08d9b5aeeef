/*
 * Fetches a url with OkHttp on its own threads and writes the body to a file through a sibling
 * temp file named after it with a .download suffix; every failure is only logged, and callers get
 * no result.
 */
package com.callalin.tfdc.network.downloader

import com.callalin.tfdc.util.NXLog
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads a file in the background. The file is replaced only once the whole body has arrived, so
 * a failed download leaves the previous file in place.
 */
object TCDownloader {

    /**
     * One client for all downloads, built on first use.
     */
    private val client by lazy { OkHttpClient() }

    fun download(file: File, url: String) {
        // A malformed url makes the builder throw, which is logged before any request.
        val request = runCatching { Request.Builder().url(url).build() }.getOrElse {
            NXLog.error("download fail : $url, $it")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                NXLog.error("download fail : $url, $e")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) {
                        NXLog.error("download fail : $url, ${it.code}")
                        return
                    }
                    runCatching {
                        val temp = File(file.parentFile, "${file.name}.download")
                        temp.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                        // renameTo may return false depending on the platform; then the temp is
                        // copied over file, overwriting it, and deleted.
                        if (!temp.renameTo(file)) {
                            temp.copyTo(file, true)
                            temp.delete()
                        }
                    }.onFailure { e -> NXLog.error("download fail : $url, $e") }
                }
            }
        })
    }
}
