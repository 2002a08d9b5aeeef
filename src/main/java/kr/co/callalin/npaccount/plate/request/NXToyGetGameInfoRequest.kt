/*
 * Builds the POST call for the plate's game info. It sends an empty body, and the reply is parsed
 * into NXToyGameInfoResult, which keeps the payload as raw JSON.
 */
package kr.co.callalin.npaccount.plate.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult

/**
 * The game's information (the service of the request) for the base plate's game info dialog.
 */
class NXToyGetGameInfoRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/getGameInfo.nx")
        // An empty map is still set as the body, so the POST carries no fields.
        setMessageBody(messageBody = emptyMap<String, Any>())
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyGameInfoResult::class.java)
    }
}
