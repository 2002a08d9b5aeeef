/*
 * Sends a funds-settlement policy update for the given mcc, mnc and birth values through the bolt
 * request channel and passes the reply to the caller's listener.
 */
package com.callalin.core_ktx.policy

import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyResponse

object NXPFundsSettlement {
    fun putFundsSettlementPolicy(
        mcc: Int,
        mnc: Int,
        birth: String,
        listener: NXPNetworkCallback<NXPPutFundsSettlementPolicyResponse>
    ) {
        // A new manager is built per call, and the outcome reaches only the listener, since
        // nothing is returned here.
        NXPBoltRequestManager().enqueue(
            NXPPutFundsSettlementPolicyRequest(mcc, mnc, birth),
            NXPPutFundsSettlementPolicyResponse::class.java,
            listener,
        )
    }
}
