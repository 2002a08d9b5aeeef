/*
 * Builds a POST request for the given session token and parses the reply as the plain NXToyResult.
 * The caller passes the credential in, rather than it being read from the session manager.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * Ends the given user's session on the toy server, so its token is no longer accepted.
 */
class NXToyLogoutSVCRequest(authRequestCredential: NXPAuthRequestCredential, sessionToken: String?) : NXToyBoltRequest(
    authRequestCredential = authRequestCredential
) {

    init {
        addPathToHttpURL("/sdk/logoutSVC.nx")
        // A null token is sent as an empty string, so the sessionToken key is always present.
        setMessageBody(messageBody = mapOf("sessionToken" to (sessionToken ?: "")))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyResult::class.java)
    }
}
