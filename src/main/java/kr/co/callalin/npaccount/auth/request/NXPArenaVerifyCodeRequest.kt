/*
 * Configures a POST request to the arena verify-code endpoint. It pairs an email and a uuid with
 * the entered code and parses the reply as a verify-code response.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPArenaVerifyCodeResponse

class NXPArenaVerifyCodeRequest(
    email: String,
    code: String,
    uuid: String
) : NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/arena/verifyCode.nx")
        // The code parameter is sent under the key verificationCode.
        setMessageBody(
            messageBody = mapOf(
                "email" to email,
                "verificationCode" to code,
                "uuid" to uuid
            )
        )
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPArenaVerifyCodeResponse::class.java)
    }
}
