/*
 * Builds a POST request with the login type, under memType, and the member id. No result class is
 * set in this init block.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

/**
 * Asks whether the signed-in account is the one linked to an SNS member id; INVALID_NPSN when it
 * is not.
 */
class NXToyValidateNPSNtoLinkMemIDRequest(loginType: Int, memID: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/validateNPSNtoLinkMemID.nx")
        // The body is identical to NXToyValidateLinkMemIDtoNPSNRequest's; the path alone selects
        // which direction of the link is checked.
        setMessageBody(messageBody = mapOf("memType" to loginType, "memID" to memID))
        setMethod(method = NXToyRequestMethod.POST)
    }
}
