/*
 * Sends network requests described by request objects through OkHttp and turns the replies into
 * typed results, either through a callback or by suspending. Both paths check a cache first when
 * the request implements the cacheable interface; a cached hit skips the network entirely. A live
 * response goes through the subclass's response handler, and only a successful result is written
 * back to the cache. Failed I/O is retried on a cloned call up to the request's retry count before
 * a connection error is reported. A separate helper downloads a URL and decodes it into a bitmap.
 */
package com.callalin.core_ktx.core.networking

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.interfaces.NXPCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.asOKHttpCall
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

abstract class NXPNetworkManager {

    /**
     * The default is an anonymous object that overrides nothing, so it keeps all of the
     * interface's default behaviour unless a subclass supplies its own rule.
     */
    internal open val deserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField {}

    /**
     * Both request paths call this and close the response right after it returns, so an
     * implementation must read the body before returning.
     */
    abstract fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T>

    /**
     *   [enqueue] : 비동기 네트워크 실행 함수. NXPRequest 객체를 받아 OKHttp를 이용하여 비동기 네트워킹을 진행합니다.
     *   Param : [NXPRequest], [NXPResponse], [NXPNetworkCallback]
     */
    @Suppress("UNCHECKED_CAST")
    internal open fun <T : NXPResponse> enqueue(
        nxpRequest: NXPRequest,
        responseType: Class<T>,
        callback: NXPNetworkCallback<T>
    ) {
        // The anonymous callback captures this counter, and each retry re-enqueues that same
        // callback, so the count persists across attempts.
        var currentTryCount = 0
        val call = nxpRequest.asOKHttpCall()

        if (nxpRequest is NXPCacheable) {
            val cachedResponse = nxpRequest.getCachedResponse()
            if (cachedResponse != null) {
                try {
                    // On a cache hit the value reaches the callback on the main dispatcher and the
                    // return below means no network call is made.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.onSuccess(cachedResponse as T)
                    }
                    return
                } catch (e: Exception) {
                    nxpRequest.removeCacheResponse()
                    e.printStackTrace()
                    ToyLog.e(DefaultCategory.COMMON, Unit.toString())
                }
            }

        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // With a retry count of 2, the first two failures each start a retry and the third
                // failure reaches the callback, so there are three attempts in total.
                if (nxpRequest.retryCount > currentTryCount) {
                    currentTryCount++
                    ToyLog.e(
                        DefaultCategory.NONE,
                        "### ${nxpRequest.javaClass.simpleName} is error occur, start retry($currentTryCount)"
                    )
                    // An OkHttp call can run only once, so each retry uses a clone and passes this
                    // same callback along.
                    call.clone().enqueue(this)

                    return
                }
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(createConnectionError(nxpRequest, e))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The result is built before the response is closed, because the body cannot be
                // read after closing.
                val result = handleResponse(response, responseType)
                response.close()

                CoroutineScope(Dispatchers.Main).launch {
                    result
                        .onSuccess {
                            // The cache is written before the caller is told of success, and only
                            // for successful results.
                            saveCacheIfNeeded(nxpRequest, it)
                            callback.onSuccess(it)
                        }.onFailure {
                            callback.onFailure(it as NXPError)
                        }
                }
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    internal open suspend fun <T : NXPResponse> execute(
        request: NXPRequest,
        responseType: Class<T>
    ): Result<T> {
        // This keeps the last IOException so that a failure after every retry is exhausted can
        // still be reported with its cause.
        var exception: IOException? = null
        var call = request.asOKHttpCall()
        if (request is NXPCacheable) {
            val cachedResponse = request.getCachedResponse()
            if (cachedResponse != null) {
                return Result.success(cachedResponse as T)
            }
        }

        // The blocking execute runs on the IO dispatcher, keeping it off the caller's thread.
        val response = withContext(Dispatchers.IO) {
            var requestTryCount = 0
            // first attempt plus up to retryCount retries
            while (requestTryCount <= request.retryCount) {
                try {
                    return@withContext call.execute()
                } catch (e: IOException) {
                    exception = e
                    // With a retry count of 1, the first failure raises the count to 1 and retries
                    // on a clone, and the second raises it to 2, which gives up.
                    if (++requestTryCount > request.retryCount) {
                        return@withContext null
                    }
                    ToyLog.e(
                        DefaultCategory.NONE,
                        "### ${request.javaClass.simpleName} is error occur, start retry($requestTryCount)"
                    )
                    call = call.clone()
                }
            }
            return@withContext null
        }

        // Here use closes the response after handling, and a null response means every attempt
        // failed.
        return response?.use {
            val result = handleResponse(it, responseType)
            if (result.isSuccess) {
                saveCacheIfNeeded(request, result.getOrNull())
            }
            result
        } ?: Result.failure(exception.let { createConnectionError(request, it!!) })
    }

    /**
     * Nothing is saved unless the request is cacheable and the response is non-null.
     */
    open fun <T : NXPResponse> saveCacheIfNeeded(nxpRequest: NXPRequest, responses: T?) {
        if(nxpRequest is NXPCacheable){
            responses?.let {
                nxpRequest.saveCacheIfNeeded(it)
            }
        }
    }

    companion object {
        suspend fun downloadBitmap(url: String): Result<Bitmap> {
            return try {
                // OkHttpClient를 생성하고 요청을 보냅니다.
                val imageDownloadClient = OkHttpClient()
                val request = Request.Builder().url(url).build()
                val bitmap = withContext(Dispatchers.IO) {
                    val response = imageDownloadClient.newCall(request).execute()

                    // 응답이 성공적이지 않은 경우 예외를 발생시킵니다.
                    if (!response.isSuccessful) {
                        response.close()
                        throw IOException("${response.message}")
                    }

                    // 응답으로부터 InputStream을 가져와 Bitmap으로 디코딩합니다.
                    response.body?.byteStream()?.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream)
                    } ?: throw IOException("Bitmap decoding failed")
                }

                Result.success(bitmap)
            } catch (e: IOException) {
                Result.failure(e)
            } catch (e: IllegalArgumentException) {
                Result.failure(e)
            }
        }
    }
}
