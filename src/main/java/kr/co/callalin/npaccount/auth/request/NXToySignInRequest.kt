package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

/**
 * Signs a provider's user in to the toy server; the answer carries the guid and token of the
 * session. The credential is the current session's, so a guest sign-in keeps its player.
 */
class NXToySignInRequest(
    authRequestCredential: NXPAuthRequestCredential,
    memID: String?,
    password: CharArray?,
    uuid: String,
    uuid2: String,
    memType: Int,
    optionalBody: NXToySignInRequestOptionalBody?
) : NXToyBoltRequest(authRequestCredential = authRequestCredential) {

    init {
        addPathToHttpURL("/sdk/signIn.nx")
        val body = mutableMapOf<String, Any?>(
            "memID" to (memID ?: ""),
            "memType" to memType,
            "uuid" to uuid,
            "uuid2" to uuid2
        )
        if (password != null) {
            body["passwd"] = String(password)
        }
        if (optionalBody?.email != null) {
            body["email"] = optionalBody.email
        }
        setMessageBody(messageBody = body)
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = ToyLoginResult::class.java)
    }
}
