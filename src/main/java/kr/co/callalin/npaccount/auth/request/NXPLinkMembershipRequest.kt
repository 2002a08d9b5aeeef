/*
 * Configures a POST request to the link membership endpoint. It ties a member ID and type to a
 * previous guid and member ID, and parses the reply as a link response.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest

import kr.co.callalin.npaccount.auth.result.NXPLinkMembershipResponse

class NXPLinkMembershipRequest(
    memberID: String,
    memType: Int,
    prevGuid: String,
    prevMemberID: String,
) : NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/linkMembership.nx")
        // Parameter names ending in ID are sent under keys ending in Id, and memType stays
        // numeric.
        setMessageBody(
            messageBody = mapOf(
                "memberId" to memberID,
                "memType" to memType,
                "prevGuid" to prevGuid,
                "prevMemberId" to prevMemberID
            ))
        setMethod(NXToyRequestMethod.POST)
        setResultClass(NXPLinkMembershipResponse::class.java)
    }
}
