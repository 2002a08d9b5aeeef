/*
 * Builds a GET request for the push policy: the service ID and session token go into the URL path,
 * the caller's locale goes into an extra header, and there is no body.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

internal class NXPGetPolicyRequest(locale: String): NXPPushRequestBase() {
    // Must be initialized before path, which assembles these variables.
    override val pathVariable: List<Pair<String, String>> = listOf(
        "svcID" to NXPApplicationConfigManager.getInstance().serviceId,
        "npToken" to NXToySessionManager.getInstance().session.nptoken
    )

    override val path: String = "/sdk/push/policy/${assembledPaths()}"

    /**
     * The body stays empty because everything the server needs travels in the path and the locale
     * header.
     */
    override var requestValues: Map<String, Any> = emptyMap()

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    override val additionalHeaders: Map<String, Any> = mapOf("locale" to locale)
}
