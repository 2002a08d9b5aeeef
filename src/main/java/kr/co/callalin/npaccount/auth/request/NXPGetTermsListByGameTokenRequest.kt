/*
 * Builds a POST whose only input is the credential passed in. The caller therefore picks whose
 * game token is asked about, instead of the session manager.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPTermsListByGameTokenResult

/**
 * The answers (termsAgree) of the user whose game token is in credential.
 */
class NXPGetTermsListByGameTokenRequest(credential: NXPAuthRequestCredential) : NXToyBoltRequest(
    authRequestCredential = credential
) {

    init {
        // No message body is set, unlike the agree-terms requests, which send termsAgree.
        addPathToHttpURL("/sdk/getTermsListByGameToken.nx")
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXPTermsListByGameTokenResult::class.java)
    }
}
