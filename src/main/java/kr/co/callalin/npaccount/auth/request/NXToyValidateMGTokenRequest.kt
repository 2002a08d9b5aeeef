/*
 * Builds a POST request that carries only the backup code and parses the reply as the plain
 * NXToyResult, so the outcome is read from its error fields alone.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * Checks a guest backup code without using it.
 */
class NXToyValidateMGTokenRequest(mgToken: String) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/validateMGToken.nx")
        // This is the same key the migration request uses, where the code is sent together with
        // device identifiers.
        setMessageBody(messageBody = mapOf("mgToken" to mgToken))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyResult::class.java)
    }
}
