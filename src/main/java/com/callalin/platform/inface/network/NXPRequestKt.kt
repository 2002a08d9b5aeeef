/*
 * Turns an `NXPRequest` into an OkHttp `Call` that has not been executed yet. It builds a client
 * that carries the request's headers, picks the body media type, builds the request, and logs the
 * method, URL and header names.
 */
@file:JvmName("NXPRequestKt")

package com.callalin.platform.inface.network

import com.callalin.platform.inface.log.NXPInfaceLog
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import okhttp3.internal.http.HttpMethod

internal fun NXPRequest.asOKHttpCall(): Call {
    val client = NXPOkHttpClient(this).build()
    val mediaType = run {
        var mediaType: MediaType? = "application/json".toMediaTypeOrNull()
        // The last key matching Content-Type (ignoring case) wins over the application/json
        // default. An unparsable value leaves `mediaType` null.
        headers?.forEach { (key, value) ->
            if (key.equals("Content-Type", true)) {
                mediaType = value.toMediaTypeOrNull()
            }
        }
        mediaType
    }

    // Only methods that OkHttp requires a body for, such as POST or PUT, send `requestBody`; other
    // methods send no body.
    val body = if(HttpMethod.requiresRequestBody(httpMethod)) {
        requestBody?.let { it.toRequestBody(mediaType) }
    } else {
        null
    }

    val rb = Request.Builder()
        .url(requestUrl)
        .method(httpMethod, body)
        .build()

    val call = client.newCall(rb)

    val message = "$httpMethod $requestUrl"
    // Only header names are logged, never their values.
    val header = "header:${headers?.map { (key, _) -> key }}"
    val log = "### HTTPRequest : \n$message\n$header"
    NXPInfaceLog.dd(log)

    return call
}
