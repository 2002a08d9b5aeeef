/*
 * Builds a POST on the Bolt base request. The credential is read from the session manager once,
 * when the object is built. The init block then sets the path, body, method and result class.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

/**
 * Sends the answers (isAgree) to terms for the sign-in that ticket stands for, from the device uuid.
 */
class NXPAgreeTermsWithTicketRequest(ticket: String, uuid: String, iivKey: String?, terms: List<NXToyTerm>) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/agreeTermsWithTicket.nx")
        // Each term is reduced to a map of only termID and isAgree, in list order, and an empty
        // list sends an empty termsAgree. A null iivKey is sent as an empty string, so the key is
        // always present.
        setMessageBody(
            messageBody = mapOf(
                "termsAgree" to terms.map { mapOf("termID" to it.termID, "isAgree" to it.isAgree) },
                "ticket" to ticket,
                "uuid" to uuid,
                "iivKey" to (iivKey ?: "")
            )
        )
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyAgreeTermResult::class.java)
    }
}
