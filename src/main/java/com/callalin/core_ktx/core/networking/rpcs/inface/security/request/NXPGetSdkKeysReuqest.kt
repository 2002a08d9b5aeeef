/*
 * Builds the GET request for the SDK key set and keeps a good response in a shared in-memory cache
 * keyed by the request identifier. Headers carry the configured service id and the credential's
 * guid. saveCacheIfNeeded stores a response, getCachedResponse reads it back and
 * removeCacheResponse drops it. Callers can therefore reuse the stored keys until the entry is
 * removed.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.NXPMemoryCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.networking.rpcs.inface.security.response.NXPGetSdkKeysResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPGetSdkKeysReuqest(
    override var authRequestCredential: NXPAuthRequestCredential
) : NXPSdkApiRequestBase(), NXPMemoryCacheable {

    override val pathVariable: List<Pair<String, String>>?
        get() = null

    // Built once at construction from the service id and the credential's guid
    @ExcludeFromDocs
    override val additionalHeaders: MutableMap<String, Any> = mutableMapOf(
        "gid" to NXPApplicationConfigManager.getInstance().serviceId,
        "guid" to (authRequestCredential.guid ?: "")
    )

    /**
     * The identifier is also the cache key, so every instance of this request shares one cache
     * slot.
     */
    @ExcludeFromDocs
    override val identifier: String = "NXPGetSdkKeysRequest"

    @ExcludeFromDocs
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET

    @ExcludeFromDocs
    override val path: String = "/use-case/sdk/keys"


    override fun getCachedResponse(): NXPResponse? {
        val response = NXPMemoryCacheable.requestCacheMap[identifier]
        response?.let {
            ToyLog.dd("NXPGetSdkKeysRequest getCachedResponse: $it")
        }
        return response
    }

    override fun removeCacheResponse(): Boolean {
        // Returns true only if an entry was actually removed, so a second call returns false.
        return NXPMemoryCacheable.requestCacheMap.remove(identifier) != null
    }

    /**
     * result.apiKeys가 비었는가 검사해서 비었으면 저장을 하지 않음.
     */
    override fun saveCacheIfNeeded(nxpResponse: NXPResponse) {
        var bSave = false
        // Any other response type is never cached.
        if(nxpResponse is NXPGetSdkKeysResponse) {
            if(nxpResponse.result.apiKeys.isNotEmpty()) {
                // For example, keys {a: "x", b: ""} give false because one value is empty, and an
                // empty key map never reaches this line, leaving bSave false.
                bSave = nxpResponse.result.apiKeys.values.all { it.isNotEmpty() }
            }
        }

        ToyLog.dd("NXPGetSdkKeysRequest saveCacheIfNeeded($bSave)")

        if(bSave) {
            NXPMemoryCacheable.requestCacheMap[identifier] = nxpResponse
        }
    }
}
