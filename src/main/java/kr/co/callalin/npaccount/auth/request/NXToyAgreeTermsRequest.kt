/*
 * Builds a POST to the agree-terms path with the session credential, read at construction. The
 * init block then sets the path, body, method and result class, in that order.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

/**
 * Sends the signed-in user's answer (isAgree) to each of the given terms, with the sign-up ticket and the identity
 * verification key when there are; the result carries a reissued NP token.
 */
class NXToyAgreeTermsRequest(terms: List<NXToyTerm>, ticket: String?, iivKey: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/agreeTerms.nx")
        // Terms become termID/isAgree maps in list order. A null ticket or iivKey is sent as an
        // empty string, so all three keys are always present, whereas
        // NXPAgreeTermsWithTicketRequest requires a ticket.
        setMessageBody(
            messageBody = mapOf(
                "termsAgree" to terms.map { mapOf("termID" to it.termID, "isAgree" to it.isAgree) },
                "ticket" to (ticket ?: ""),
                "iivKey" to (iivKey ?: "")
            )
        )
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyAgreeTermResult::class.java)
    }
}
