/*
 * Builds a POST that applies the NPSN crypto type to both header and message and sends an empty
 * body, so the session credential, read at construction, alone names the user.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult

/**
 * The e-mail address the signed-in user registered to the e-mail policy.
 */
class NXToyGetEmailPolicyRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential(),
    headerCryptoType = NXToyCryptoType.NPSN,
    messageCryptoType = NXToyCryptoType.NPSN
) {

    init {
        addPathToHttpURL("/sdk/getEmailPolicy.nx")
        // The body is set to an empty Map<String, Any> rather than left unset.
        setMessageBody(messageBody = mapOf<String, Any>())
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXToyEmailPolicyResult::class.java)
    }
}
