/*
 * Builds a POST that sets no message body. It carries only the session credential, read at
 * construction, and it is parsed as NXPEncryptForIdentityVerificationResponse.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXPEncryptForIdentityVerificationResponse

/**
 * Asks Bolt for the web token and state that open the identity verification page for the signed-in user.
 */
class NXPEncryptForIdentityVerificationRequest : NXToyBoltRequest(NXToySessionManager.getInstance().authRequestCredential) {

    /**
     * Unlike the agree-terms requests, setMessageBody is never called here, so the credential is
     * the request's only input.
     */
    init {
        addPathToHttpURL("/sdk/encryptForIdentityVerification.nx")
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPEncryptForIdentityVerificationResponse::class.java)
    }
}
