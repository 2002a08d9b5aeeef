/*
 * Describes the write call for the open API policy. It sends one state value to the put path, with
 * the session's auth credential and the private crypto type.
 */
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
     * state is passed through unchanged. The constants in NXPNexonOpenApiEnable name the values 0
     * to 2.
     */
    override val requestValues: Map<String, Any> = mapOf(
        "state" to state
    )

    override val cryptoType: NXPCryptoType get() {
        return NXPCryptoType.PRIVATE
    }

    override val path: String get() {
        return "/sdk/putNxOpenApiPolicy.nx"
    }

}
