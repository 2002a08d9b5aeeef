/*
 * Describes the read call for the open API policy. It adds no request values of its own, only the
 * session's auth credential, the private crypto type and the get path.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPGetNexonOpenApiPolicyRequest : NXPBoltRequestBase(
    NXToySessionManager.getInstance().authRequestCredential
) {

    override val cryptoType: NXPCryptoType get() {
        return NXPCryptoType.PRIVATE
    }

    override val path: String get() {
        return "/sdk/getNxOpenApiPolicy.nx"
    }

}
