/*
 * Builds the GET request that fetches consent popup contents for a game and placement. It sends
 * guid, locale and authorization as headers, and it can add a country as a request value.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

class NXPGetConsentPopupRequest(
    gid: String,
    placementCode: String,
    guid: String,
    country: String?,
    locale: String
) : NXPUserConsentRequestBase() {
    override val httpMethod: NXPHttpMethod get() = NXPHttpMethod.GET
    override val path: String get() = "/contents/consent-popup/${this.assembledPaths()}"
    override val additionalHeaders: Map<String, Any> = mutableMapOf<String, Any>().apply {
        set("guid", guid)
        set("locale", locale)
    }.addAuthorization()

    override val pathVariable: List<Pair<String, String>> = listOf(
        Pair("game", gid),
        Pair("placement", placementCode)
    )

    override val requestValues: Map<String, Any> = mutableMapOf<String, Any>().apply {
        // Country is added only when it is non-null and non-empty, so in both of those cases
        // requestValues stays empty.
        country?.let { if (it.isNotEmpty()) set("country", it) }
    }
}
