/*
 * Sends the app's API requests through a Retrofit service and delivers each result on the main
 * thread as (success, code, data, server time). getService builds the service for the current base
 * URL and keeps it until that URL changes. Request methods go through enqueue, or through
 * enqueueForUser when a signed-in user is needed, which stops with CODE_EMPTY_NPA_CODE before
 * sending anything. enqueue posts replies and failures to the main looper, where handleResponse
 * derives the four values.
 */
package com.callalin.tfdc.network

import android.os.Handler
import android.os.Looper
import com.callalin.tfdc.R
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.auth.data.TCMyResearchCachingData
import com.callalin.tfdc.network.data.TCAppMetaResponse
import com.callalin.tfdc.network.data.TCAppVersionResponse
import com.callalin.tfdc.network.data.TCArcheTuningData
import com.callalin.tfdc.network.data.TCBalanceResponse
import com.callalin.tfdc.network.data.TCBannerResponse
import com.callalin.tfdc.network.data.TCBannerType
import com.callalin.tfdc.network.data.TCCheckinResponse
import com.callalin.tfdc.network.data.TCDescendantNodeData
import com.callalin.tfdc.network.data.TCConsumableResponse
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.network.data.TCResearchResponse
import com.callalin.tfdc.network.data.TCSplashResponse
import com.callalin.tfdc.network.data.TCWeaponModuleData
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.callalin.core.android.NXPApplicationConfigManager
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 앱 API 서버(v1/...) 요청. 결과는 메인 스레드에서 (성공 여부, 코드, 데이터, 서버 시간) 으로 전달됩니다.
 */
object TCAppApi {
    /**
     * A system property of this name, when set, replaces the base URL of the app's configuration
     * (R.string.tc_app_api_url).
     */
    const val API_URL_PROPERTY = "com.callalin.tfdc.api.url"

    /**
     * Given when no reply arrives at all, such as no connection, the 10-second call timeout or a
     * body Retrofit could not convert. Being negative, it never equals an HTTP status passed on by
     * handleResponse.
     */
    const val CODE_NETWORK_ERROR = -8000
    /**
     * Given by enqueueForUser without sending anything; that callback runs at once on the caller's
     * thread, not through mainHandler.
     */
    const val CODE_EMPTY_NPA_CODE = -100

    /**
     * The service last built and the base URL it was built for; they are stored together and
     * reused only while the URL is unchanged.
     */
    private var service: TCAppApiInterface? = null
    private var serviceUrl: String? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The URL is read on every call and a set system property wins over the resource string, so
     * changing it at run time gives a new service on the next call.
     */
    fun getService(): TCAppApiInterface {
        val url = System.getProperty(API_URL_PROPERTY) ?: TCApplication.getResString(R.string.tc_app_api_url)
        service?.takeIf { url == serviceUrl }?.let { return it }
        // Each rebuild makes a fresh client whose 10-second call timeout bounds the whole call,
        // from connecting to reading the body.
        val client = OkHttpClient.Builder()
            .callTimeout(10L, TimeUnit.SECONDS)
            .build()
        // Relative paths resolve against this base, so a base path of /api/ with v1/splash gives
        // /api/v1/splash; Retrofit rejects a base whose path lacks a trailing slash.
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TCAppApiInterface::class.java)
            .also {
                service = it
                serviceUrl = url
            }
    }

    /**
     * Headers of every request: the platform, and the signed-in user's npaCode and token when there is one.
     */
    private fun headers(): Map<String, String> {
        // platform is always sent; the user headers are added only when TCPref holds user info,
        // and they may still be blank.
        val headers = mutableMapOf("platform" to "AOS")
        TCPref.getUserInfo()?.let {
            headers["npaCode"] = it.getNpaCode()
            headers["npToken"] = it.getNpToken()
        }
        return headers
    }

    /**
     * Passes the reply to [callback]: success when the body's code is 0; an error body is logged and its HTTP
     * status given as the code. The server time is the reply's Date header.
     */
    fun <T> handleResponse(callback: (Boolean, Int, T?, Long?) -> Any?, response: Response<TCBaseResponse<T>>) {
        // Null when the header is absent or unparseable; .time gives epoch milliseconds.
        val serverTime = response.headers().getDate("Date")?.time
        if (response.isSuccessful) {
            val body = response.body()
            // A missing body gives (false, -1). Any code other than 0 still passes its data, so
            // code 3 gives (false, 3, data, time).
            val code = body?.code ?: -1
            callback(body != null && code == 0, code, body?.data, serverTime)
        } else {
            // The error body is parsed only for the log, and a parse failure yields null instead
            // of throwing. The callback gets the HTTP status, so a 401 gives (false, 401, null,
            // time).
            val error = runCatching {
                Gson().fromJson(response.errorBody()?.string(), TCErrorResponse::class.java)
            }.getOrNull()
            NXLog.error("api error ${response.code()} : $error")
            callback(false, response.code(), null, serverTime)
        }
    }

    /**
     * Both outcomes are posted to mainHandler, so callers always get their callback on the main
     * thread.
     */
    private fun <T> enqueue(call: Call<TCBaseResponse<T>>, callback: (Boolean, Int, T?, Long?) -> Any?) {
        call.enqueue(object : Callback<TCBaseResponse<T>> {
            override fun onResponse(call: Call<TCBaseResponse<T>>, response: Response<TCBaseResponse<T>>) {
                mainHandler.post { handleResponse(callback, response) }
            }

            override fun onFailure(call: Call<TCBaseResponse<T>>, t: Throwable) {
                NXLog.error("api failure ${call.request().url} : $t")
                mainHandler.post { callback(false, CODE_NETWORK_ERROR, null, null) }
            }
        })
    }

    /**
     * Requests that need a signed-in user fail with CODE_EMPTY_NPA_CODE while there is none.
     */
    private fun <T> enqueueForUser(
        callback: (Boolean, Int, T?, Long?) -> Any?,
        request: (Map<String, String>) -> Call<TCBaseResponse<T>>
    ) {
        val headers = headers()
        if (headers["npaCode"].isNullOrBlank()) {
            // getService is not reached and no Call is built on this path.
            callback(false, CODE_EMPTY_NPA_CODE, null, null)
            return
        }
        enqueue(request(headers), callback)
    }

    fun getAppVersion(callback: (Boolean, Int, TCAppVersionResponse?, Long?) -> Any?) =
        enqueue(getService().fetchAppVersion(headers()), callback)

    fun getSplash(callback: (Boolean, Int, TCSplashResponse?, Long?) -> Any?) =
        enqueue(getService().fetchSplash(headers()), callback)

    fun getAppMeta(callback: (Boolean, Int, TCAppMetaResponse?, Long?) -> Any?) =
        enqueue(getService().fetchAppMeta(headers()), callback)

    fun getGameAccount(callback: (Boolean, Int, TCGameAccountInfo?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchGameAccount(it) }

    fun refreshGameToken(callback: (Boolean, Int, TCRefreshTokenResponse?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().refreshGameToken(it) }

    fun getMyBalance(callback: (Boolean, Int, TCBalanceResponse?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchBalanceList(it) }

    fun getMyDescendant(callback: (Boolean, Int, TCMyDescendantData?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchMyDescendant(it) }

    fun getMyWeaponModule(weaponId: String, weaponUid: String, callback: (Boolean, Int, TCWeaponModuleData?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchWeaponModule(weaponId, weaponUid, it) }

    fun getMyNode(descendantId: String, callback: (Boolean, Int, TCDescendantNodeData?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchDescendantNode(descendantId, it) }

    fun getCheckin(callback: (Boolean, Int, TCCheckinResponse?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchCheckin(it) }

    fun requestDailyCheckin(callback: (Boolean, Int, JsonObject?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().claimDailyCheckin(it) }

    /**
     * Sent as a form field, so day 7 becomes day=7 in the body.
     */
    fun requestCumulativeCheckin(day: Int, callback: (Boolean, Int, JsonObject?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().claimCumulativeCheckin(day.toString(), it) }

    /**
     * Loads the user's research list into TCAuthManager, then runs [onComplete]. Without [force] a list already
     * loaded is kept.
     */
    fun requestMyResearch(force: Boolean, onComplete: () -> Unit) {
        // onComplete runs on every path: at once when the cache is kept, otherwise after success,
        // failure or a missing user.
        val manager = TCAuthManager.getInstance()
        if (!force && manager.myResearchCachingData != null) {
            onComplete()
            return
        }
        // A null researchId is left out of the query by Retrofit.
        enqueueForUser<TCResearchResponse>({ success, _, data, serverTime ->
            if (success) {
                // Only success replaces the cache, and a failure leaves the previous one. Null
                // data gives an empty list, and a missing Date header falls back to the device
                // clock.
                manager.myResearchCachingData =
                    TCMyResearchCachingData(data?.researchList ?: emptyArray(), serverTime ?: System.currentTimeMillis())
            }
            onComplete()
        }) { getService().fetchResearch(null, it) }
    }

    /**
     * The library banners of [type]'s group for this app's service.
     */
    fun getBanners(type: TCBannerType, callback: (Boolean, Int, TCBannerResponse?, Long?) -> Any?) =
        enqueue(getService().fetchBanners(type.groupCode, NXPApplicationConfigManager.getInstance().serviceId, headers()), callback)

    fun getMyConsumable(callback: (Boolean, Int, TCConsumableResponse?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchConsumableList(it) }

    /**
     * The arche tuning of the user's descendant [descendantId]; [activeFlag] "1" asks for the active preset only.
     */
    fun getMyArche(descendantId: String, activeFlag: String, callback: (Boolean, Int, TCArcheTuningData?, Long?) -> Any?) =
        enqueueForUser(callback) { getService().fetchArcheTuning(descendantId, activeFlag, it) }
}
