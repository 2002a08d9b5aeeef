/*
 * Holds the createNPToken reply, whose result carries the issued npToken and which uses private
 * crypto like its request.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase

data class NXPCreateNPTokenResponse internal constructor(
        val result: ResultSet = ResultSet()
) : NXPBoltResponseBase() {

    /**
     * A missing token defaults to an empty string rather than null.
     */
    data class ResultSet(val npToken : String = "") {
        override fun toString(): String {
            return "ResultSet(" +
                    "npToken=$npToken" +
                    ")"
        }
    }

    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.PRIVATE
}
