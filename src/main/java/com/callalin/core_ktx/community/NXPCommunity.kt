/*
 * Three fetch methods each build a request, enqueue it on a new manager and return at once:
 * community info and threads go through NXPCommunityRequestManager, the Boara new-record count
 * through NXPInfaceRequestManager. The last accessed community id is kept in
 * NXToyCommonPreferenceController, while the region alert flag is a plain field of this object and
 * starts over as false in each process.
 */
package com.callalin.core_ktx.community

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.community.NXPCommunityRequestManager
import com.callalin.core_ktx.core.networking.rpcs.community.request.NXPGetCommunityRequest
import com.callalin.core_ktx.core.networking.rpcs.community.request.NXPGetCommunityThreadsRequest
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityResponse
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityThreadsResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.boara.request.NXPNewRecordNumRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.boara.response.NXPNewRecordNumResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 커뮤니티 API. Results arrive through the callback on the main thread.
 */
@ExcludeFromDocs
object NXPCommunity {
    /**
     * Whether the region change alert was shown in this process.
     */
    private var regionChangeAlertShown = false

    /**
     * A positive communityId asks to move to that community; metaData may name a board or thread.
     */
    fun fetchCommunityInfo(
        countryCode: String,
        communityId: Long = 0L,
        metaData: Map<String, String> = emptyMap(),
        callback: NXPNetworkCallback<NXPGetCommunityResponse>
    ) {
        // clientId is read from the application config on every call, so a config change applies
        // to the next request.
        val request = NXPGetCommunityRequest(
            clientId = NXPApplicationConfigManager.getInstance().clientId,
            countryCode = countryCode,
            moveId = communityId,
            meta = metaData
        )
        // The manager is not kept; the callback is the only way to learn the outcome.
        NXPCommunityRequestManager().enqueue(request, NXPGetCommunityResponse::class.java, callback)
    }

    fun fetchThreads(boardId: Long, callback: NXPNetworkCallback<NXPGetCommunityThreadsResponse>) {
        NXPCommunityRequestManager().enqueue(
            NXPGetCommunityThreadsRequest(boardId),
            NXPGetCommunityThreadsResponse::class.java,
            callback
        )
    }

    /**
     * New records of the community in the Boara box; the sender id is the configured prefix plus
     * the community id.
     */
    fun fetchNewRecordNum(communityId: Long, apiKey: String, callback: NXPNetworkCallback<NXPNewRecordNumResponse>) {
        // Concatenation adds no separator: a prefix "p" and communityId 42 give "p42", so the
        // prefix must already end with any separator.
        val senderIds = NXPApplicationConfigManager.getInstance().boaraSenderIdPrefix + communityId
        // The Boara api key comes from the caller, not from the config.
        NXPInfaceRequestManager().enqueue(
            NXPNewRecordNumRequest(senderIds, apiKey),
            NXPNewRecordNumResponse::class.java,
            callback
        )
    }

    /**
     * Read from the preference controller, so it survives a process restart, unlike
     * regionChangeAlertShown.
     */
    fun getLastAccessCommunityId(): Long = NXToyCommonPreferenceController.getInstance().lastAccessCommunityId

    fun setLastAccessCommunityId(communityId: Long) {
        NXToyCommonPreferenceController.getInstance().lastAccessCommunityId = communityId
    }

    fun getRegionChangeAlertShown(): Boolean = regionChangeAlertShown

    fun setRegionChangeAlertShown(shown: Boolean) {
        regionChangeAlertShown = shown
    }
}
