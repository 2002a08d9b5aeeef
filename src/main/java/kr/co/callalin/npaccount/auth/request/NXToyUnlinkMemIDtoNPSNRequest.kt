/*
 * Builds a POST request that names the link to remove by login type and member key. No result
 * class is set in this init block.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

/**
 * Removes the link between an SNS member (by its member key) and the signed-in account.
 */
class NXToyUnlinkMemIDtoNPSNRequest(loginType: Int, memberKey: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/unlinkMemIDtoNPSN.nx")
        // Only memberKey identifies the member here, not memID; a null key enters the map as null.
        setMessageBody(messageBody = mapOf("memType" to loginType, "memberKey" to memberKey))
        setMethod(method = NXToyRequestMethod.POST)
    }
}
