/*
 * Sends NXToyRequest objects over OkHttp, either queued (postRequest) or on the caller's thread
 * (postSyncRequest). It turns every outcome, including network failures, HTTP errors and bodies
 * that cannot be parsed, into an instance of the request's result class. Queued results pass
 * through deliver. For requests that implement NXPToyTokenExpiryHandler, deliver refreshes an
 * expired token and retries once, or tells the session manager about an invalid token; it then
 * posts the result to the listener on the main thread. One shared client, one Gson and one
 * main-thread handler serve every request.
 */
package com.callalin.core.requestpostman

import android.os.Handler
import android.os.Looper
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener
import com.callalin.core.requestpostman.request.NXToyRequest
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * NXToyRequest 를 HTTP 로 보내는 우체부.
 * 요청의 serverType 에 맞는 기본 URL 은 NXPApplicationConfigManager 설정에서 가져오고, 응답 JSON 을 요청의
 * resultClass 로 변환해 리스너에 Main 스레드로 전달합니다.
 */
class NXToyRequestPostman private constructor() {

    /**
     * One client for all calls, so connections and worker threads are pooled and reused.
     */
    private val client = OkHttpClient()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Public calls always start as a first attempt. Only deliver passes true, and that stops a
     * second refresh.
     */
    fun postRequest(request: NXToyRequest, listener: NXToyRequestListener?) = postRequest(request, listener, false)

    private fun postRequest(request: NXToyRequest, listener: NXToyRequestListener?, isRetry: Boolean) {
        // The callbacks run on OkHttp worker threads. deliver moves the listener call to the main
        // thread.
        client.newCall(buildHttpRequest(request)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(request, createNetworkErrorResult(request, e), listener, isRetry)
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    // use closes the response even when parsing throws. Reading the body can still
                    // throw an IOException partway through, and that becomes a network error
                    // result.
                    response.use { parseResponse(request, it) }
                } catch (e: IOException) {
                    createNetworkErrorResult(request, e)
                }
                deliver(request, result, listener, isRetry)
            }
        })
    }

    /**
     * 호출한 스레드에서 요청을 보내고 결과를 돌려줍니다. Main 스레드에서 부르면 안 됩니다.
     */
    fun postSyncRequest(request: NXToyRequest): NXToyResult = try {
        // There is no token refresh or retry here, and the result returns on the calling thread.
        // An expiry error code is returned unchanged.
        client.newCall(buildHttpRequest(request)).execute().use { parseResponse(request, it) }
    } catch (e: IOException) {
        createNetworkErrorResult(request, e)
    }

    /**
     * 만료된 토큰은 갱신해 세션에 반영한 뒤 같은 요청을 한 번 다시 보내고, 갱신에 실패하면 그 실패를 전달합니다.
     * 다시 보낸 요청이 또 만료되면 그 결과를 그대로 전달합니다.
     * 무효인 토큰은 세션에서 지우고 결과를 그대로 전달합니다.
     */
    private fun deliver(request: NXToyRequest, result: NXToyResult, listener: NXToyRequestListener?, isRetry: Boolean) {
        if (request is NXPToyTokenExpiryHandler) {
            // Read before any refresh, so both the session update and the deletion use the guid
            // and token that this request was sent with. updateWith later replaces the request's
            // own credential.
            val credential = request.authRequestCredential
            when (request.validateAuth(result.errorCode)) {
                // The if has no else. On a retry this branch yields Unit, and execution falls
                // through to the final post.
                NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken -> if (!isRetry) {
                    // The order matters. The session stores the new token first, then the
                    // request's credential is swapped, so the retry's guid and npToken headers
                    // carry the new token.
                    request.refreshToken({ token ->
                        NXToySessionManager.getInstance().onUpdateToken(credential.guid, token)
                        request.updateWith(token)
                        postRequest(request, listener, true)
                    }, { resultCode, code, text ->
                        mainHandler.post { listener?.onComplete(errorResult(request, resultCode, code, text)) }
                    })
                    // return skips the final post, so the listener hears only from the retry or
                    // from the failure callback.
                    return
                }
                NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken ->
                    NXToySessionManager.getInstance().onDeleteToken(credential.guid, credential.npToken)
                NXPToyTokenExpiryHandler.AuthState.Normal -> Unit
            }
        }
        mainHandler.post { listener?.onComplete(result) }
    }

    private fun buildHttpRequest(request: NXToyRequest): Request {
        val config = NXPApplicationConfigManager.getInstance()
        // Base URL and path are joined by plain concatenation, so the path must bring its own
        // leading slash. toHttpUrl throws IllegalArgumentException if the result is not a valid
        // http(s) URL, and that exception reaches the caller of postRequest.
        val url = (config.getServerURL(request.serverType) + request.requestPath).toHttpUrl()
        val builder = Request.Builder()
        if (request.requestMethod == NXToyRequestMethod.GET) {
            val urlBuilder = url.newBuilder()
            // GET sends the body map as query parameters. Values are turned into text with
            // toString, and a null value gives a name with no value; for example, {a=1, b=null}
            // yields ?a=1&b.
            request.requestBody.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value?.toString()) }
            builder.url(urlBuilder.build()).get()
        } else {
            // Every method other than GET sends the whole map as one JSON object body.
            builder.url(url).post(gson.toJson(request.requestBody).toRequestBody(JSON_MEDIA_TYPE))
        }
        // header replaces any earlier value. request.headers is applied last, so it can override
        // Content-Type and gid.
        builder.header("Content-Type", JSON_MEDIA_TYPE.toString())
        builder.header("gid", config.serviceId)
        request.headers.forEach { (name, value) -> builder.header(name, value) }
        return builder.build()
    }

    private fun parseResponse(request: NXToyRequest, response: Response): NXToyResult {
        // The body is read before the status check, so an HTTP error keeps the server's text in
        // errorDetail. A missing body becomes an empty string.
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            // Example: a 500 reply gives INVALID_NETWORK with errorText "HTTP 500".
            return errorResult(request, NXToyErrorCode.INVALID_NETWORK.code, "HTTP ${response.code}", body)
        }
        return try {
            // fromJson returns null for an empty body, and the elvis handles that case. Malformed
            // JSON throws JsonSyntaxException, a RuntimeException, which the catch below handles.
            gson.fromJson(body, request.requestResultClass)
                ?: errorResult(request, NXToyErrorCode.UNKNOWN_ERROR.code, "Empty response", "")
        } catch (e: RuntimeException) {
            errorResult(request, NXToyErrorCode.UNKNOWN_ERROR.code, "Failed to parse response", e.toString())
        }
    }

    private fun createNetworkErrorResult(request: NXToyRequest, e: IOException): NXToyResult {
        // Only a timeout is told apart. Every other IOException, such as a refused connection,
        // maps to NETWORK_UNAVAILABLE.
        val errorCode = if (e is SocketTimeoutException) NXToyErrorCode.NETWORK_TIMEOUT else NXToyErrorCode.NETWORK_UNAVAILABLE
        return errorResult(request, errorCode.code, e.toString(), "")
    }

    /**
     * A failure in the request's result class, which the listeners cast the result to.
     */
    private fun errorResult(request: NXToyRequest, code: Int, text: String?, detail: String?): NXToyResult =
        gson.fromJson("{}", request.requestResultClass).apply { errorCode = code; errorText = text; errorDetail = detail }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        /**
         * lazy is synchronized by default, so concurrent first calls still create a single
         * instance.
         */
        private val postman by lazy { NXToyRequestPostman() }

        @JvmStatic
        fun getInstance(): NXToyRequestPostman = postman
    }
}
