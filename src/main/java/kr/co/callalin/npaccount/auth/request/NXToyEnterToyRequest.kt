/*
 * Builds a POST from the session credential and from device values. The values are read once from
 * the common preference controller while the object is constructed. Then the path, body, method
 * and result class are set.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult

/**
 * The first call of the SDK: the service settings, the country and the signed-in user's state. The
 * device's network codes let the server pick the country.
 */
class NXToyEnterToyRequest(mnc: Int, mcc: Int) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    /**
     * The constructor takes mnc before mcc, the reverse of NXToyGetPolicyListRequest, so
     * positional callers of the two must swap the order.
     */
    init {
        // Preferences are read here, so a value stored after this request is built is not sent
        // with it.
        val preference = NXToyCommonPreferenceController.getInstance()
        addPathToHttpURL("/sdk/enterToy.nx")
        setMessageBody(
            messageBody = mapOf(
                "mnc" to mnc,
                "mcc" to mcc,
                "uuid" to preference.getUUID(),
                "uuid2" to preference.getUUID2(),
                "adid" to preference.getAdvertisingId(),
                "country" to preference.getCountry(),
                "locale" to preference.getLocale()
            )
        )
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = EnterToyResult::class.java)
    }
}
