package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPSetNexonOpenApiPolicyRequest(
    state: Int,
) : NXPBoltRequestBase(
    NXToySessionManager.getInstance().authRequestCredential
) {

    /**
     * state is sent as given, with no check against the NXPNexonOpenApiEnable codes 0, 1 or 2.
     */
    private val requestValues: Map<String, Any> = mapOf(
        "state" to state
    )

    override fun getCryptoType(): NXPCryptoType {
        return NXPCryptoType.PRIVATE
    }

    override fun getRequestValues(): Map<String, Any> {
        return requestValues
    }

    /**
     * This path writes the value that NXPGetNexonOpenApiPolicyRequest reads from
     * getNxOpenApiPolicy.
     */
    override fun getPath(): String {
        return "/sdk/putNxOpenApiPolicy.nx"
    }

}
