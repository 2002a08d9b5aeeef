/*
 * Holds the open API policy reply as a single consent state in result, decoded with the private
 * crypto type. result defaults to null when no state is supplied.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPNexonOpenApiPolicyResponse(
    val result: NXPNexonOpenApiEnable? = null
) : NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType get() {
        return NXPCryptoType.PRIVATE
    }

}
