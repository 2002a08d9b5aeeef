/*
 * Implements the funds settlement calls on top of two services and keeps no state between calls.
 * getPolicy reads the whole policy list through NXPPolicyManager and picks the type 3 entry.
 * putPolicy sends the device's MCC and MNC with the birth value through NXPFundsSettlement. Both
 * wrap the outcome in an NXToyFundsSettlementPolicyResult tagged GetPolicyList and skip the
 * listener when it is null.
 */
package kr.co.callalin.npaccount.policy.impl;

import android.content.Context;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.networking.NXPNetworkCallback;
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyResponse;
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil;
import com.callalin.core_ktx.policy.NXPFundsSettlement;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPFundsSettlementPolicy;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Funds settlement policy (type 3) operations. Results carry a policy: the listed one, or a blank
 * type 3 policy with status 0 (not a recipient) when the list holds none.
 */
public class NXPFundsSettlementPolicyImplV2 implements NXPFundsSettlementPolicy {
    private static final int POLICY_TYPE = 3;

    @Override
    public void getPolicy(Context context, final NPListener listener) {
        NXPPolicyManager.getInstance().getPolicyListV2(context, result -> {
            // The error fields come straight from the list call, so a failed read still reaches
            // the listener, carrying the default policy.
            NXToyFundsSettlementPolicyResult policyResult = new NXToyFundsSettlementPolicyResult(result.errorCode, result.errorText, result.errorDetail,
                    NXToyRequestTag.GetPolicyList.getValue());
            // This default is used when nothing matches: a new policy whose only set field is type
            // 3.
            policyResult.result.policy = new NXPPolicy();
            policyResult.result.policy.setType(POLICY_TYPE);
            // The cast happens only after the success check, and a null list keeps the default.
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode() && ((NXToyGetPolicyListResult) result).result.policyList != null) {
                for (NXPPolicy policy : ((NXToyGetPolicyListResult) result).result.policyList) {
                    // The first type 3 entry wins, so for listed types 1, 3, 3 the second entry is
                    // kept.
                    if (policy.getType() == POLICY_TYPE) {
                        policyResult.result.policy = policy;
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onResult(policyResult);
            }
        });
    }

    @Override
    public void putPolicy(Context context, String birth, final NPListener listener) {
        // mcc is assigned only after mnc has parsed, so a failure in either one sends 0 for both.
        // For example, "450" and "05" are sent as 450 and 5, and a null value becomes 0.
        int mcc = 0;
        int mnc = 0;
        try {
            String sMcc = NXPTelephonyUtil.getMcc(context);
            String sMnc = NXPTelephonyUtil.getMnc(context);
            int parsedMcc = sMcc != null ? Integer.parseInt(sMcc) : 0;
            mnc = sMnc != null ? Integer.parseInt(sMnc) : 0;
            mcc = parsedMcc;
        } catch (Exception e) {
            mnc = 0;
        }

        // The reply arrives through the callback; both branches use the tag GetPolicyList, the
        // same one getPolicy uses.
        NXPFundsSettlement.INSTANCE.putFundsSettlementPolicy(mcc, mnc, birth, new NXPNetworkCallback<NXPPutFundsSettlementPolicyResponse>() {
            @Override
            public void onSuccess(NXPPutFundsSettlementPolicyResponse response) {
                NXToyFundsSettlementPolicyResult policyResult = new NXToyFundsSettlementPolicyResult(response.getErrorCode(),
                        response.getErrorText(), response.getErrorDetail(), NXToyRequestTag.GetPolicyList.getValue());
                // The policy is taken only when the response has a result.
                if (response.getResult() != null) {
                    policyResult.result.policy = response.getResult().getPolicy();
                }
                if (listener != null) {
                    listener.onResult(policyResult);
                }
            }

            @Override
            public void onFailure(NXPError error) {
                // The result carries only the error fields from NXPError; no policy is set.
                if (listener != null) {
                    listener.onResult(new NXToyFundsSettlementPolicyResult(error.getErrorCode(), error.getErrorText(), error.getErrorDetail(),
                            NXToyRequestTag.GetPolicyList.getValue()));
                }
            }
        });
    }
}
