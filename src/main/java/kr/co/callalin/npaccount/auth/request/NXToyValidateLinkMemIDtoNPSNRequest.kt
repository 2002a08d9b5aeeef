/*
 * Builds a POST request with the login type (as memType) and the member id. No result class is set
 * in this init block.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

/**
 * Asks whether an SNS member id may be linked to the signed-in account; INVALID_NPSN when it is
 * linked to another one.
 */
class NXToyValidateLinkMemIDtoNPSNRequest(loginType: Int, memID: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/validateLinkMemIDtoNPSN.nx")
        // The body is the same as in NXToyValidateNPSNtoLinkMemIDRequest; only the path tells the
        // two checks apart.
        setMessageBody(messageBody = mapOf("memType" to loginType, "memID" to memID))
        setMethod(method = NXToyRequestMethod.POST)
    }
}
