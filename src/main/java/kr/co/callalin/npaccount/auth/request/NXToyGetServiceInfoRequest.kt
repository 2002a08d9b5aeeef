/*
 * Builds a POST request to the service-info path that sets no message body and parses the reply as
 * NXToyServiceInfoResult. The credential is read from the session manager once, when the object is
 * constructed.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.NXToyServiceInfoResult

/**
 * The service's information as the Bolt server keeps it (id, title, versions, sign-in types).
 */
class NXToyGetServiceInfoRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {
    init {
        addPathToHttpURL("/sdk/getServiceInfo.nx")
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXToyServiceInfoResult::class.java)
    }
}
