/*
 * Builds a POST whose body holds only the termsAgree list. The credential is read once from the
 * session manager, in the call to the base constructor.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm

import kr.co.callalin.npaccount.auth.result.NXPAgreeTermsWithoutUpdateToyTokenResult

/**
 * Sends the signed-in user's answer (isAgree) to each of the given terms; the session keeps its toy token.
 */
class NXPAgreeTermsWithoutUpdateToyTokenRequest(terms: List<NXToyTerm>) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/agreeTermsWithoutUpdateToyToken.nx")
        // Only termID and isAgree of each term are sent, in the list's order, so two terms give a
        // list of two maps.
        setMessageBody(messageBody = mapOf("termsAgree" to terms.map { mapOf("termID" to it.termID, "isAgree" to it.isAgree) }))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXPAgreeTermsWithoutUpdateToyTokenResult::class.java)
    }
}
