/*
 * Builds the POST request that records whether the user agreed to a consent popup, on the same
 * agreement path that the GET request uses.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

class NXPSendUserConsentRequest(
    gid: String,
    guid: String,
    placementCode: String,
    isAgreed: Boolean,
) : NXPUserConsentRequestBase() {
    override val httpMethod: NXPHttpMethod get() = NXPHttpMethod.POST
    override val path: String get() = "/user-meta/consent-popup/${this.assembledPaths()}/agreement"
    override val additionalHeaders: Map<String, Any> = mapOf<String, Any>(
        "guid" to guid
    ).addAuthorization()

    /**
     * The body carries only is_agreed, taken directly from the constructor flag.
     */
    override var requestValues: Map<String, Any>? = mapOf<String, Any>(
        "is_agreed" to isAgreed
    )

    override val pathVariable: List<Pair<String, String>> = listOf(
        Pair("game", gid),
        Pair("placement", placementCode)
    )
}
