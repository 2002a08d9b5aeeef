/*
 * Holds the parsed batch-notice answer; a missing result defaults to isExist false.
 */
package com.callalin.core_ktx.core.networking.rpcs.operate.response

import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase

data class NXPExistBatchNoticeResponse(
    val result: Result = Result()
) : NXPBoltResponseBase() {

    data class Result(
        val isExist: Boolean = false,
    )
}
