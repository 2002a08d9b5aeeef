/*
 * Builds a POST request with the backup code and both device identifiers, and parses the answer as
 * ToyLoginResult, the same type a sign-in answer uses.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

/**
 * Restores the guest of a backup code on this device: the answer signs that guest in.
 */
class NXToyMigrationRequest(mgToken: String, uuid: String, uuid2: String) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/migration.nx")
        // All three values are non-null String parameters and go into the body unchanged.
        setMessageBody(messageBody = mapOf("mgToken" to mgToken, "uuid" to uuid, "uuid2" to uuid2))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = ToyLoginResult::class.java)
    }
}
