/*
 * Builds a POST that applies the NPSN crypto type to both header and message, using the session
 * credential read at construction and a body of the two SIM codes.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult

/**
 * The signed-in user's policies (phone number, e-mail, push, Open API...) for the SIM's mcc/mnc (0 when unknown).
 */
class NXToyGetPolicyListRequest(mcc: Int, mnc: Int) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential(),
    headerCryptoType = NXToyCryptoType.NPSN,
    messageCryptoType = NXToyCryptoType.NPSN
) {

    init {
        addPathToHttpURL("/sdk/getPolicyList.nx")
        // The constructor takes mcc before mnc, the reverse of NXToyEnterToyRequest. For example,
        // mcc 100 and mnc 20 give the body {"mcc": 100, "mnc": 20}.
        setMessageBody(messageBody = mapOf("mcc" to mcc, "mnc" to mnc))
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXToyGetPolicyListResult::class.java)
    }
}
