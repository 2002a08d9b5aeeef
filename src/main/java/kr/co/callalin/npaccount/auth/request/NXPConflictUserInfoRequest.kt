/*
 * Configures a POST request to the conflict user info endpoint from a token and the previous
 * account's guid and member type, and parses the reply as a conflict response.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPConflictUserInfoResponse

class NXPConflictUserInfoRequest(
    prevMemType: Int,
    prevGuid: String,
    token: String,
) : NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/conflictUserInfo.nx")
        // prevMemType stays an Int in the body, so the map mixes string and numeric values.
        setMessageBody(
            messageBody = mapOf(
                "token" to token,
                "prevGuid" to prevGuid,
                "prevMemberType" to prevMemType,
            ))


        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPConflictUserInfoResponse::class.java)
    }

}
