/*
 * Asks whether a batch notice exists for a community by building an existence request and handing
 * it to a new Bolt request manager. The outcome goes to the caller's callback, not to a return
 * value.
 */
package com.callalin.core_ktx.operate.batchnotice

import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.operate.request.NXPExistBatchNoticeRequest
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse

class NXPBatchNotice {
    companion object {
        fun fetchBatchNotice(
            communityId: Long,
            callback: NXPNetworkCallback<NXPExistBatchNoticeResponse>
        ) {
            val request = NXPExistBatchNoticeRequest(communityId)

            // The response class is passed explicitly so that the manager can hand the callback a
            // typed NXPExistBatchNoticeResponse.
            NXPBoltRequestManager().enqueue(request, NXPExistBatchNoticeResponse::class.java, callback)
        }
    }
}
