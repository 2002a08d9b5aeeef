/*
 * Holds the enterToy reply, wrapping the initialization model in a nullable result.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.model.NXPInitialize

internal data class NXPInitializeResponse(
        val result: NXPInitialize? = null
) : NXPBoltResponseBase() {

    /**
     * Uses no encryption, unlike the createNPToken request and response, which use private.
     */
    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.NONE
}
