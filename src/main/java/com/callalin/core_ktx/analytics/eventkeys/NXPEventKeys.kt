/*
 * Fetches event keys by running an NXPGetEventKeysRequest through NXPBoltRequestManager and
 * returning its result typed as NXPGetEventKeysResponse.
 */
package com.callalin.core_ktx.analytics.eventkeys

import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.request.NXPGetEventKeysRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.response.NXPGetEventKeysResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * <Description>
 * getEventKeys event key 를 조회한다.
 *
 */
class NXPEventKeys {
    suspend fun getEventKeys(): Result<NXPGetEventKeysResponse> = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO, and each call builds a new manager.
        NXPBoltRequestManager().execute(
            NXPGetEventKeysRequest(),
            NXPGetEventKeysResponse::class.java
        )
    }
}
