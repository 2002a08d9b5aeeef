/*
 * Holds the decoded reply to the funds-settlement policy call, with the private crypto type.
 * result defaults to null and otherwise carries a policy and a subscription flag.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy

import com.callalin.core.push.NXPPolicy
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

class NXPPutFundsSettlementPolicyResponse(
    val result: ResultSet? = null,
) : NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType get() {
        return NXPCryptoType.PRIVATE
    }

    /**
     * The defaults let an empty set be built, holding a fresh NXPPolicy and isSubscription set to
     * 0.
     */
    data class ResultSet(
        @ExcludeFromDocs
        var policy: NXPPolicy = NXPPolicy(),
        @ExcludeFromDocs
        var isSubscription: Int = 0,
    )
}
