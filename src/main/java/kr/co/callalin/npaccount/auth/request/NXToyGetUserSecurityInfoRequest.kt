/*
 * Builds a POST request that carries three identifiers of the member in its body and parses the
 * reply as NXToyGetUserSecurityInfoResult.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult

/**
 * The security state (OTP, Arena e-mail) of the member an automatic sign-in would use.
 */
class NXToyGetUserSecurityInfoRequest(authIdentifier: String, memberSN: Long, platformUserId: String) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/getUserSecurityInfo.nx")
        // memberSN is boxed as a Long and is not turned into a string. The Kotlin parameter types
        // keep all three values non-null.
        setMessageBody(messageBody = mapOf("authIdentifier" to authIdentifier, "memberSN" to memberSN, "platformUserId" to platformUserId))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyGetUserSecurityInfoResult::class.java)
    }
}
