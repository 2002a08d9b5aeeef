/*
 * Sets up the OkHttp client used for an `NXPRequest`. It has a 60-second connect timeout, no retry
 * after a failed connection, and header-level logging sent to `NXPInfaceLog`. When a request is
 * given, `build()` also adds an interceptor that puts that request's headers on every outgoing
 * call. Each `build()` call adds another such interceptor to the same builder.
 */
package com.callalin.platform.inface.network

import com.callalin.platform.inface.log.NXPInfaceLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class NXPOkHttpClient(val request: NXPRequest? = null) : OkHttpClient() {

    private val networkLogger = HttpLoggingInterceptor { message ->
        logNetworkMessage(message)
    }.apply {
        // HEADERS logs the request and response lines and their headers, but not the bodies.
        level = HttpLoggingInterceptor.Level.HEADERS
    }

    private val builder = newBuilder()
        .connectTimeout(60, TimeUnit.SECONDS)    // 60초 이내에 연결 실패 시, 접속 오류 처리
        .retryOnConnectionFailure(false)
        .addInterceptor(networkLogger)            // 네트워크 연결 loggining 적용.

    companion object {
        private fun proceedWithHeaders(nxpRequest: NXPRequest, chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // `addHeader` appends rather than replaces, so a name already on the request gets a
            // second value. A null map adds nothing.
            nxpRequest.headers?.entries?.forEach {
                builder.addHeader(it.key, it.value)
            }
            return chain.proceed(builder.build())
        }

        private fun logNetworkMessage(message: String) {
            NXPInfaceLog.dd("LivestreamOkHttpClient HttpLoggingInterceptor : $message")
        }
    }

    internal fun build(): OkHttpClient {
        request?.let { nxpRequest ->
            builder.addInterceptor {
                proceedWithHeaders(nxpRequest, it)
            }
        }
        return builder.build()
    }
}
