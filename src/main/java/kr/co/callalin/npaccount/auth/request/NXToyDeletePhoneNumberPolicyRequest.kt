/*
 * Builds a POST that applies the NPSN crypto type to both header and message, using the session
 * credential read at construction and a body with the one phone number.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult

/**
 * Withdraws the phone number from the signed-in user's phone number policy.
 */
class NXToyDeletePhoneNumberPolicyRequest(phoneNumber: String) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential(),
    headerCryptoType = NXToyCryptoType.NPSN,
    messageCryptoType = NXToyCryptoType.NPSN
) {

    init {
        addPathToHttpURL("/sdk/deletePhoneNumberPolicy.nx")
        // The number goes into the body exactly as passed. No spaces are removed, no prefix is
        // changed and no format is checked here, so callers must match the form the policy holds.
        setMessageBody(messageBody = mapOf("phoneNumber" to phoneNumber))
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXToyPhoneNumberPolicyResult::class.java)
    }
}
