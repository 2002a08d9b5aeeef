package com.callalin.core_ktx.core.networking.rpcs.push.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * Answer of GET /sdk/push/policy: push holds the ad ("1") and night ("2") flags, kind the game's
 * own push kinds, each by key.
 */
class NXPGetPolicyResponse(
    val svcID: String? = null,
    val locale: String? = null,
    val push: Map<String, Boolean>? = null,
    val kind: Map<String, Boolean>? = null
) : NXPResponse
