/*
 * Builds a POST request with an empty body, using the session's credential at construction time,
 * and parses the reply as the plain NXToyResult.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * Removes the signed-in user from the service; the server drops the user and its tokens.
 */
class NXToyUnregisterSVCRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/unregisterSVC.nx")
        // An empty map is set rather than none, so a body with no fields is sent.
        setMessageBody(messageBody = emptyMap<String, Any>())
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyResult::class.java)
    }
}
