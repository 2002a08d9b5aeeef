/*
 * Builds a POST request that sends the login type as memType together with memID and memberKey. No
 * result class is set in this init block.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

/**
 * Links a Kakao player (its player id and member key) to the signed-in account.
 */
class NXToyLinkKakaoIDtoNPSNRequest(loginType: Int, memID: String?, memberKey: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/linkKakaoIDtoNPSN.nx")
        // memID and memberKey are nullable and enter the map as they are, null included.
        setMessageBody(messageBody = mapOf("memType" to loginType, "memID" to memID, "memberKey" to memberKey))
        setMethod(method = NXToyRequestMethod.POST)
    }
}
