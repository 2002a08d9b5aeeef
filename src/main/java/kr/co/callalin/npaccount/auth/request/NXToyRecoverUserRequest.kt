/*
 * Builds a POST request that names the account by login type, id and device uuid. No result class
 * is set in this init block.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

/**
 * Cancels the withdrawal in process of the account that signs in with the login type and id (a guest by its
 * device uuid), so that it can sign in again.
 */
class NXToyRecoverUserRequest(loginType: Int, memID: String?, uuid: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/recoverUser.nx")
        // Note the key names: loginType is sent as memType and memID as id. Either nullable value
        // may enter the map as null.
        setMessageBody(messageBody = mapOf("memType" to loginType, "id" to memID, "uuid" to uuid))
        setMethod(method = NXToyRequestMethod.POST)
    }
}
