/*
 * Caches the gtable fetched for the configured service ID and forwards the INXPService methods to
 * an implementation supplied at runtime. bindService must run before getAppAppAuthLoginIconUrl or
 * getAuthenticationEnvironment, or reading the unset lateinit field throws. fetchGtable stores a
 * successful response in gtable before notifying its optional callback, while getCountry hands its
 * callback straight to the Bolt request.
 */
package com.callalin.core_ktx.service

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.NXPGetCountryRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPGetCountryResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.gtable.request.NXPGtableRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.gtable.response.NXPGtableResponse

object NXPService : INXPService {
    /**
     * Null until a fetchGtable call succeeds; each later success replaces it.
     */
    var gtable: NXPGtableResponse? = null
    private  lateinit var service:INXPService

    fun bindService(iService: INXPService) {
        service = iService
    }

    fun fetchGtable(callback: NXPNetworkCallback<NXPGtableResponse>?) {
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId
        NXPInfaceRequestManager().enqueue(
            nxpRequest = NXPGtableRequest(serviceId),
            responseType = NXPGtableResponse::class.java,
            callback = object : NXPNetworkCallback<NXPGtableResponse> {
                override fun onSuccess(response: NXPGtableResponse) {
                    // Stored before the caller is notified, so the callback can already read
                    // gtable.
                    gtable = response
                    callback?.onSuccess(response)
                }

                // A failure leaves any earlier gtable untouched, and the error is logged even when
                // no callback was given.
                override fun onFailure(nxpError: NXPError) {
                    ToyLog.e(DefaultCategory.COMMON, nxpError.toJsonString(true)!!)
                    callback?.onFailure(nxpError)
                }
            }
        )
    }

    override fun getAppAppAuthLoginIconUrl(): String =
        service.getAppAppAuthLoginIconUrl()

    override fun getAuthenticationEnvironment(): NXPAuthenticationEnvironment =
        service.getAuthenticationEnvironment()

    /**
     * The callback receives the response or error directly, with no caching or logging here.
     */
    internal fun getCountry(mnc:Int, mcc:Int,callback: NXPNetworkCallback<NXPGetCountryResponse>) {
        val request = NXPGetCountryRequest(mnc, mcc)
        NXPBoltRequestManager().enqueue(
            request,
            NXPGetCountryResponse::class.java,
            callback
        )
    }
}
