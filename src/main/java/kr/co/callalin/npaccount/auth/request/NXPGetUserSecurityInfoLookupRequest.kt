/*
 * Configures a POST request to the user security info lookup endpoint with auth and device
 * identifiers, a security ID and an Int state. It extends NXToyBoltRequest directly, takes its
 * credential from the session manager singleton, and uses COMMON crypto for both header and
 * message.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXPGetUserSecurityInfoLookupResponse

class NXPGetUserSecurityInfoLookupRequest(
    authIdentifier: String,
    deviceIdentifier: String,
    securityId: String,
    securityState: Int
) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential(),
    headerCryptoType = NXToyCryptoType.COMMON,
    messageCryptoType = NXToyCryptoType.COMMON
) {

    /**
     * The session credential is fetched once, as a constructor argument to the superclass, before
     * this init block runs.
     */
    init {
        addPathToHttpURL("/sdk/getUserSecurityInfoLookup.nx")

        setMessageBody(
            messageBody = mapOf(
                "authIdentifier" to authIdentifier,
                "deviceIdentifier" to deviceIdentifier,
                "securityId" to securityId,
                "securityState" to securityState
            )
        )
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPGetUserSecurityInfoLookupResponse::class.java)
    }
}
