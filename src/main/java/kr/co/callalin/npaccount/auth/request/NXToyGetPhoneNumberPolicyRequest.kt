/*
 * Builds a POST that applies the NPSN crypto type to both header and message and sends an empty
 * body, using the session credential read when the object is constructed.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult

/**
 * The phone number policy of the signed-in user and whether the user subscribed to it.
 */
class NXToyGetPhoneNumberPolicyRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential(),
    headerCryptoType = NXToyCryptoType.NPSN,
    messageCryptoType = NXToyCryptoType.NPSN
) {

    init {
        addPathToHttpURL("/sdk/getPhoneNumberPolicy.nx")
        // With the body empty, the credential is the only thing that says whose policy and
        // subscription are returned.
        setMessageBody(messageBody = mapOf<String, Any>())
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXToyPhoneNumberPolicyResult::class.java)
    }
}
