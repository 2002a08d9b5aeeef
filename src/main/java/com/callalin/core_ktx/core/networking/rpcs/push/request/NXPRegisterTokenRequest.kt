/*
 * Builds a push token registration request for the /sdk/push/token path by merging the
 * constructor's tokens and locale with device and app identifiers read from the shared
 * preferences.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.preference.NXToyCommonPreferenceController

internal class NXPRegisterTokenRequest(
    val serviceId: String,
    val pushToken: String,
    val npToken: String,
    val country: String,
    val loc: String
): NXPPushRequestBase() {
    override val pathVariable: List<Pair<String, String>>? = null
    override val path: String
        get() = "/sdk/push/token"
    override var requestValues: Map<String, Any>? = null

    init {

        val preference = NXToyCommonPreferenceController.getInstance()
        val uuid2 = preference.getUUID2()
        val uuid = preference.getUUID()
        val appId = preference.getAppId()

        // The identifiers are read once at construction, so a later preference change does not
        // alter this request. The platform value is always the literal "1".
        requestValues = mapOf(
            "svcID" to serviceId,
            "npToken" to npToken,
            "ldid" to uuid2,
            "udid" to uuid,
            "pushToken" to pushToken,
            "country" to country,
            "loc" to loc,
            "platform" to "1",
            "appId" to appId
        )
    }
}
