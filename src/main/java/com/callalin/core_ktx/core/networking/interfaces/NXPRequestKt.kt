/*
 * Builds and logs an OkHttp Call from an NXPRequest. asOKHttpCall joins baseUrl, path and, for
 * methods without a body, a query string from assembledParameters; for body methods,
 * getRequestBody supplies JSON or encrypted bytes. combineHeaders then merges extra, session, game
 * and config values into the request's own mutable headers map before copying them to the builder,
 * so that map keeps these entries between calls.
 */
@file:JvmName("NXPRequestKt")

package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.NXPOkHttp
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.games.Games
import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http.HttpMethod

fun NXPRequest.assembledParameters(): String {
    // OkHttp requires a body only for POST, PUT, PATCH, PROPPATCH and REPORT; other methods, such
    // as GET or DELETE, get a query string.
    if (!HttpMethod.requiresRequestBody(httpMethod.name)) {
        var url = ""
        requestValues?.let { params ->
            for ((index, param) in params.entries.withIndex()) {
                // Each entry's toString gives key=value, so {a=1, b=2} yields ?a=1&b=2.
                url += if (index == 0) {
                    "?${param}"
                } else {
                    "&${param}"
                }
            }
        }
        // Null or empty requestValues give an empty string, so the URL has no '?'.
        return url
    }
    ToyLog.dd("${this::class.simpleName}(${httpMethod.name}) does not require url parameters")
    return ""
}

/**
 * Joins the pairs as first/second with '/' between them and no leading or trailing slash:
 * [(a,1),(b,2)] gives a/1/b/2, and null gives an empty string.
 */
fun NXPRequest.assembledPaths(): String {
    var url = ""
    pathVariable?.let { paths ->
        for ((index, path) in paths.withIndex()) {
            url += if (index != (pathVariable!!.size - 1)) {
                "${path.first}/${path.second}/"
            } else {
                "${path.first}/${path.second}"
            }
        }
    }
    return url
}

fun NXPRequest.asOKHttpCall(): Call {
    // No separator is inserted, so baseUrl and path must carry their own slashes.
    val urlString = this.baseUrl + this.path + this.assembledParameters()

    val builder = Request.Builder().url(urlString).method(
        httpMethod.name,
        if (HttpMethod.requiresRequestBody(httpMethod.name)) {
            // The body has no media type of its own; the server sees the type only through the
            // Content-Type header. A null body here makes OkHttp's method() throw for these
            // methods.
            getRequestBody()?.toRequestBody()
        } else {
            null
        }
    )

    combineHeaders(builder, this)
    val call = NXPOkHttp.client.newCall(builder.build())

    val method = "${this.httpMethod} $urlString"
    val header = "header:" + NXPJsonUtil.toJsonString(this.headers.keys)
    val body = when (this.httpMethod) {
        NXPHttpMethod.POST,
        NXPHttpMethod.PUT,
        NXPHttpMethod.PATCH,
        NXPHttpMethod.DELETE -> {
            "body: " + NXPJsonUtil.toJsonString(this.requestValues)
        }
        else -> {
            ""
        }
    }
    val result = "### ${this::class.simpleName} : \n$method\n$header\n$body"
    ToyLog.dd(result)

    return call
}

private fun combineHeaders (builder: Request.Builder, request: NXPRequest) {
    val addHeaders = request.additionalHeaders
    addHeaders?.let {
        // The additional headers go in first, so the fixed keys set below overwrite any entries of
        // the same name.
        request.headers.putAll(addHeaders)
    }
    request.headers["Content-Type"] = request.contentType
    val gamesIdentifier = Games.getInstance()
    val authRequestCredential = NXToySessionManager.getInstance().authRequestCredential
    val sid = NXPApplicationConfigManager.getInstance().serviceId

    request.headers["gid"] = sid
    // Missing ids become empty strings, so each of these header keys is always present.
    request.headers["guid"] = authRequestCredential.guid ?: ""
    request.headers["gsid"] = gamesIdentifier.NXCMDServerID ?: ""
    request.headers["gcid"] = gamesIdentifier.characterID ?: ""
    request.headers["world_id"] = gamesIdentifier.worldID ?: ""
    request.headers["channel_id"] = gamesIdentifier.channelID ?: ""
    request.headers["User-Agent"] = NXToyCommonPreferenceController.getInstance().userAgent + " okhttp/4.10.0"
    request.headers.forEach {
        builder.addHeader(it.key, it.value.toString())
    }
}

/**
 * http body 형식으로 전달한 값을 ByteArray 형태로 반환
 */
fun NXPRequest.getRequestBody(): ByteArray? {
    // Encryptable requests get the encrypted bytes, which may be null; others get JSON bytes. Null
    // requestValues give null.
    requestValues?.let { values ->
        val body = if (this is NXPEncryptable) {
            this.encryptData(values)
        } else {
            val jsonStringData = NXPJsonUtil.toJsonString(values)!!
            jsonStringData.toByteArray()
        }

        return body
    }

    return null
}
