/*
 * Describes one call to the funds-settlement policy endpoint. The constructor's three arguments
 * become request values, and the call is sent with the session's auth credential and the private
 * crypto type.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

class NXPPutFundsSettlementPolicyRequest(mcc: Int, mnc: Int, birth: String) :
    NXPBoltRequestBase(NXToySessionManager.getInstance().authRequestCredential) {

    /**
     * The keys are the names sent on the wire. mcc and mnc go out as Int values, not as text, and
     * birth is sent unchanged.
     */
    override val requestValues: Map<String, Any> = mapOf(
        "mnc" to mnc,
        "mcc" to mcc,
        "birth" to birth
    )

    override val cryptoType: NXPCryptoType get() {
        return NXPCryptoType.PRIVATE
    }

    override val path: String get() {
        return "/sdk/putFundsSettlementPolicy.nx"
    }

}
