/*
 * Builds a POST to the public IP path with a credential the caller passes in, so the caller, not
 * the session manager, decides which credential goes with it.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPGetPublicIPResult

/**
 * Asks the toy server for the address the device's requests come from.
 */
class NXPGetPublicIPRequest(authRequestCredential: NXPAuthRequestCredential) : NXToyBoltRequest(
    authRequestCredential = authRequestCredential
) {

    /**
     * No message body is set, and nothing else about the device is added here.
     */
    init {
        addPathToHttpURL("/sdk/getPublicIP.nx")
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXPGetPublicIPResult::class.java)
    }
}
