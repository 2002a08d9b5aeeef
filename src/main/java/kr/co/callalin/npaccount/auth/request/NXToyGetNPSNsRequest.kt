/*
 * Builds a POST that uses the session credential and sends a body holding the login type and the
 * member id list.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.NXToyNPSNsResult

/**
 * The NPSNs linked to each of the given SNS member ids (e.g. Kakao friends' player ids), in the order
 * sent.
 */
class NXToyGetNPSNsRequest(loginType: Int, memIDs: List<String>) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/getNPSNs.nx")
        // loginType is sent under the key memType. memIDs goes as the list given, duplicates
        // included, and an empty list sends an empty memIDs.
        setMessageBody(messageBody = mapOf("memType" to loginType, "memIDs" to memIDs))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyNPSNsResult::class.java)
    }
}
