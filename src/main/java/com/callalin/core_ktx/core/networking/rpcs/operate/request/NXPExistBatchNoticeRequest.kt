/*
 * Asks the server whether a batch notice exists, optionally for one community, and keeps each
 * successful answer in the shared in-memory cache map for one minute. Both the cache key and the
 * sent parameters depend on communityId being positive, so zero or a negative id sends no commId
 * and uses the unscoped cache entry.
 */
package com.callalin.core_ktx.core.networking.rpcs.operate.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.interfaces.NXPMemoryCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NXPExistBatchNoticeRequest(val communityId: Long) : NXPBoltRequestBase(
    NXToySessionManager.getInstance().authRequestCredential), NXPMemoryCacheable {

    override val path = "/toy/sdk/isExistBatchNotice"
    /**
     * For clientId "abc", communityId 5 gives "NXPExistBatchNoticeRequest_abc__5", while 0 gives
     * "NXPExistBatchNoticeRequest_abc_".
     */
    override val identifier: String
        get() = "NXPExistBatchNoticeRequest_" +
            "${NXPApplicationConfigManager.getInstance().clientId}_" +
            communityId.takeIf {
                it > 0
            }?.let {
                "_${it}"
            }.orEmpty()

    override val requestValues = buildMap {
        if (communityId > 0) {
            put("commId", communityId)
        }
    }

    override fun getCachedResponse(): NXPResponse? {
        return NXPMemoryCacheable.requestCacheMap[identifier]
    }

    /**
     * Only success-coded responses are stored; each stored entry starts its own timer, which
     * removes whatever sits under this key when it fires.
     */
    override fun saveCacheIfNeeded(nxpResponse: NXPResponse) = with(nxpResponse as NXPExistBatchNoticeResponse) {
        if (this.errorCode == NXToyErrorCode.SUCCESS.code) {
            NXPMemoryCacheable.requestCacheMap[identifier] = nxpResponse
            // Drop the cached response again after one minute
            CoroutineScope(Dispatchers.Default).launch {
                delay(60000)
                removeCacheResponse()
            }
        }
    }

    override fun removeCacheResponse(): Boolean {
        // Returns true whether or not an entry existed, and false only if remove throws.
        return try {
            NXPMemoryCacheable.requestCacheMap.remove(identifier)
            true
        } catch (e: Exception) {
            false
        }
    }

}
