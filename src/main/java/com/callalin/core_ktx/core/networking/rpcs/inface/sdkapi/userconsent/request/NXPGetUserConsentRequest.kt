/*
 * Builds the GET request that reads a user's stored consent agreement for a game and placement,
 * identified by the guid header plus authorization.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

class NXPGetUserConsentRequest(
    gid: String,
    guid: String,
    placementCode: String,
) : NXPUserConsentRequestBase() {
    override val httpMethod: NXPHttpMethod get() = NXPHttpMethod.GET
    override val path: String get() = "/user-meta/consent-popup/${this.assembledPaths()}/agreement"
    /**
     * Unlike the popup request, only guid is set before addAuthorization appends the Authorization
     * header.
     */
    override val additionalHeaders: Map<String, Any> = mapOf<String, Any>(
        "guid" to guid
    ).addAuthorization()

    override val pathVariable: List<Pair<String, String>> = listOf(
        Pair("game", gid),
        Pair("placement", placementCode)
    )
}
