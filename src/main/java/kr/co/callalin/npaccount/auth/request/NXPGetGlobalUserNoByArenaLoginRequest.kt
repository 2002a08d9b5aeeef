/*
 * Configures an internal POST request to the global-user-number-by-arena-login endpoint from a
 * user ID, a password and device identifiers, and parses the reply into the matching response
 * type.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPGetGlobalUserNoByArenaLoginResponse

internal class NXPGetGlobalUserNoByArenaLoginRequest(
    userID: String,
    encryptedPassword: String,
    uuid: String,
    uuid2: String? = null
) : NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/getGlobalUserNoByArenaLogin.nx")

        // os is fixed to A, and a null uuid2 is sent as an empty string, so every key is always
        // present.
        setMessageBody(
            messageBody = mapOf(
                "userID" to userID,
                "passwd" to encryptedPassword,
                "os" to "A",
                "uuid" to uuid,
                "uuid2" to (uuid2 ?: "")
            )
        )
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPGetGlobalUserNoByArenaLoginResponse::class.java)
    }
}
