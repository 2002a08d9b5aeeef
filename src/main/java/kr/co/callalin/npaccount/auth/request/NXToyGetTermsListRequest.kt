/*
 * Builds a POST request whose only body field is the tag passed in, and parses the reply as
 * NXToyTermsListResult.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult

/**
 * The service's terms, for the screen named by tag ("app", "baseplate").
 */
class NXToyGetTermsListRequest(tag: String) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/getTermsList.nx")
        // The tag goes in unchanged, and each call builds a new single-entry map: tag "app" gives
        // {tag=app}.
        setMessageBody(messageBody = mapOf("tag" to tag))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyTermsListResult::class.java)
    }
}
