/*
 * A POST to the Bolt path /sdk/getMetaInfoListByNpsns.nx with a list of NPSNs. Its answer is
 * parsed as NXPGameMetaInfoListResult, whose contents are keyed by NPSN.
 */
package kr.co.callalin.npaccount.games.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult

/**
 * The game meta info of several users (e.g. linked friends), keyed by NPSN in the result.
 */
class NXPGetMetaInfoListByNpsnsRequest(npsns: List<String>) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/getMetaInfoListByNpsns.nx")
        // The list is sent as one value under "npsns", so an empty list still sends the key.
        setMessageBody(messageBody = mapOf("npsns" to npsns))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXPGameMetaInfoListResult::class.java)
    }
}
