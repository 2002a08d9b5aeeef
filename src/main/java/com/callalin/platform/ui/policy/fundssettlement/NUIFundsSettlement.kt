/*
 * Shows a funds settlement step before a purchase and passes the dialog's result to the caller.
 * Policy status 2 opens an age-check dialog; status 1 opens an item-confirm dialog. Only the
 * age-check dialog gets a validation callback, which sends the SIM's MCC and MNC plus the entered
 * birth value to the server through putPolicy. It then reports the error code, error text and
 * subscription flag back to the dialog. Any other status shows nothing and never calls the
 * listener.
 */
package com.callalin.platform.ui.policy.fundssettlement

import android.app.Activity
import android.content.Context
import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyResponse
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil
import com.callalin.core_ktx.policy.NXPFundsSettlement

class NUIFundsSettlement {

    /**
     * The listener is called exactly once for each server reply or network failure. isSubscription
     * is taken from the response only when the code is SUCCESS, and defaults to 0 if the result is
     * absent. A non-success code or a failure reports 0, and a null error text becomes an empty
     * string.
     */
    private fun putPolicy(applicationContext: Context, birth: String, listener: (errorCode: Int, errorText: String, isSubscription: Int) -> Unit) {
        var sim1MCC = 0
        var sim1MNC = 0
        val mcc = NXPTelephonyUtil.getMcc(applicationContext)
        val mnc = NXPTelephonyUtil.getMnc(applicationContext)
        // Both values stay 0 unless both parse successfully
        try {
            // A null MCC or MNC becomes 0 without throwing. For example, a null MCC with MNC "05"
            // sends 0 and 5. Only a string that is not a number stops both assignments, because
            // MCC is stored only after MNC has parsed.
            val parsedMcc = mcc?.toInt() ?: 0
            sim1MNC = mnc?.toInt() ?: 0
            sim1MCC = parsedMcc
        } catch (e: Exception) {
        }

        NXPFundsSettlement.putFundsSettlementPolicy(sim1MCC, sim1MNC, birth, object :
            NXPNetworkCallback<NXPPutFundsSettlementPolicyResponse> {
            override fun onSuccess(response: NXPPutFundsSettlementPolicyResponse) {
                val errorCode = response.errorCode
                val errorText = response.errorText ?: ""
                if (errorCode == NXToyErrorCode.SUCCESS.code) {
                    ToyLog.d("putPolicy: result - ${response.result}")
                    val isSubscription = response.result?.isSubscription ?: 0
                    listener.invoke(errorCode, errorText, isSubscription)
                } else {
                    listener.invoke(errorCode, errorText, 0)
                }
            }

            override fun onFailure(nxpError: NXPError) {
                val errorCode = nxpError.errorCode
                val errorText = nxpError.errorText ?: ""
                listener.invoke(errorCode, errorText, 0)
            }
        })
    }

    fun showFundsSettlement(
        activity: Activity,
        policy: NXPPolicy,
        itemName: String,
        itemDetailsList: List<String>,
        totalPrice: String,
        listener: (result: NXToyResult) -> Unit
    ) {
        if (policy.status == 2) {
            NUIFundsSettlementAgeCheckDialog.newInstance(
                activity,
                itemName,
                itemDetailsList,
                totalPrice
            )
                .apply {
                    setResultListener {
                        listener.invoke(it)
                    }
                    // The lambda's own listener parameter shadows the outer result listener. It is
                    // the dialog's callback that receives the error code, text and subscription
                    // flag from putPolicy.
                    setPolicyValidation { applicationContext, birth, listener ->
                        putPolicy(applicationContext, birth, listener)
                    }
                    // Both dialogs get the same terms list from the policy, so terms are shown
                    // whichever branch runs.
                    setPolicyTerms(policy.termsList)
                }
                .also {
                    // The tag string passed with showDialog names the dialog type, one tag per
                    // branch.
                    it.showDialog(activity, "NUIFundsSettlementAgeCheckDialog")
                }

        } else if (policy.status == 1) {
            NUIFundsSettlementItemConfirmDialog.newInstance(
                activity,
                itemName,
                itemDetailsList,
                totalPrice
            )
                .apply {
                    setResultListener {
                        listener.invoke(it)
                    }
                    setPolicyTerms(policy.termsList)
                }
                .also {
                    it.showDialog(activity, "NUIFundsSettlementItemConfirmDialog")
                }
        }
    }
}
