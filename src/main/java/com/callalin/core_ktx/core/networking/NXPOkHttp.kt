/*
 * Built on first access under Kotlin's synchronized lazy; the 60-second limits apply separately to
 * connecting, each read and each write.
 */
package com.callalin.core_ktx.core.networking

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * One OkHttp client shared by every NXPRequest, so calls reuse its connection pool and dispatcher.
 */
object NXPOkHttp {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
