/*
 * Configures a POST request to the arena send-code endpoint. It carries an email and a language,
 * and names the response class that the reply is parsed into.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPArenaSendCodeByEmailResponse

class NXPArenaSendCodeByEmailRequest(
    email: String,
    locale: String,
    uuid: String? = null
) : NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/arena/sendCodeByEmail.nx")

        // A null uuid becomes an empty string, so the uuid key is always present in the body.
        setMessageBody(
            mapOf(
                "email" to email,
                "language" to locale,
                "uuid" to (uuid ?: "")
            )
        )
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPArenaSendCodeByEmailResponse::class.java)
    }
}
