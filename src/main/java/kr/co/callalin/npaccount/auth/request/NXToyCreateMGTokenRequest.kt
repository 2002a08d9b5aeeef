/*
 * Builds a POST that uses the session credential read at construction and sets an explicitly empty
 * body, so the credential alone says whose migration token is made.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult

/**
 * A backup code (migration token) for the signed-in guest, with which the guest's data is restored on another device.
 */
class NXToyCreateMGTokenRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/createMGToken.nx")
        // The body is set to an empty map rather than left unset, and no guest data is sent from
        // this side.
        setMessageBody(messageBody = emptyMap<String, Any>())
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyCreateMGTokenResult::class.java)
    }
}
