/*
 * Configures an internal POST request to the update-primary-platform endpoint with a token, a
 * platform type and a platform user ID. The caller supplies the credential, and the header and
 * message use the NONE crypto type instead of the COMMON type used by the security lookup request.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.requestpostman.result.NXToyResult

internal class NXPUpdatePrimaryPlatformRequest(
    authRequestCredential: NXPAuthRequestCredential,
    ppToken: String,
    platformType: String,
    platformUserID: String
) : NXToyBoltRequest(
    authRequestCredential = authRequestCredential,
    headerCryptoType = NXToyCryptoType.NONE,
    messageCryptoType = NXToyCryptoType.NONE
) {

    init {
        addPathToHttpURL("/sdk/updatePrimaryPlatform.nx")
        setMessageBody(
            messageBody = mapOf(
                "ppToken" to ppToken,
                "platformType" to platformType,
                "platformUserId" to platformUserID
            )
        )

        setMethod(method = NXToyRequestMethod.POST)
        // The reply is mapped to the base NXToyResult, so no endpoint-specific response type is
        // used.
        setResultClass(resultClass = NXToyResult::class.java)
    }
}
