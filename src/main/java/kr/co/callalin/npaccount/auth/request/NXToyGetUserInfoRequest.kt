/*
 * Builds a POST request to the user-info path and parses the reply as ToyUserInfoResult, using the
 * credential the session manager holds when the object is constructed.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult

/**
 * The signed-in user's account information as the toy server holds it.
 */
class NXToyGetUserInfoRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/getUserInfo.nx")
        // An empty map is set on purpose, so the request carries a body with no fields instead of
        // none.
        setMessageBody(messageBody = emptyMap<String, Any>())
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = ToyUserInfoResult::class.java)
    }
}
