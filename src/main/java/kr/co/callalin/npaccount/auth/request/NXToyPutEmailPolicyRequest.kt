/*
 * Builds a POST request with the e-mail address as its only body field and parses the reply as
 * NXToyEmailPolicyResult. Unlike most sibling requests, it passes NPSN as both the header and the
 * message crypto type.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult

/**
 * Registers the e-mail address to the signed-in user's e-mail policy (agreement).
 */
class NXToyPutEmailPolicyRequest(email: String) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential(),
    headerCryptoType = NXToyCryptoType.NPSN,
    messageCryptoType = NXToyCryptoType.NPSN
) {

    init {
        addPathToHttpURL("/sdk/putEmailPolicy.nx")
        // The address is sent exactly as given; no format check happens here.
        setMessageBody(messageBody = mapOf("email" to email))
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXToyEmailPolicyResult::class.java)
    }
}
