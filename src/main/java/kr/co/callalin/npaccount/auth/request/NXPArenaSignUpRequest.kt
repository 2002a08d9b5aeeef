/*
 * Configures an internal POST request to the arena sign-up endpoint with an email, a password, a
 * language and a uuid, and names the sign-up response class for the reply.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPArenaSignUpResponse

internal class NXPArenaSignUpRequest(
    email: String,
    encryptedPassword: String,
    locale: String,
    uuid: String
) : NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/arena/signUp.nx")
        // The password value goes under the passwd key exactly as passed in; this class does not
        // transform it.
        setMessageBody(
            messageBody = mapOf(
                "email" to email,
                "passwd" to encryptedPassword,
                "language" to locale,
                "uuid" to uuid
            )
        )
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPArenaSignUpResponse::class.java)
    }
}
