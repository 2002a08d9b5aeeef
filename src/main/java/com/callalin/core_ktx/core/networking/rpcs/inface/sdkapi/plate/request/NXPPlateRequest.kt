/*
 * Builds the GET request for one plate group. The path variables "game" (the service id) and
 * "group" are filled into "/contents/plate/" by assembledPaths. The headers carry the stored
 * locale plus the authorization entry from addAuthorization. No request values are sent. The
 * credential, path variables and headers are read once, when the object is built, so a request
 * made before a locale or session change keeps the old values.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.addAuthorization
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Fetches the base plate of one group for this game, in the user's locale.
 */
@ExcludeFromDocs
class NXPPlateRequest(group: Int) : NXPSdkApiRequestBase() {
    override var authRequestCredential: NXPAuthRequestCredential = NXToySessionManager.getInstance().authRequestCredential

    override val httpMethod: NXPHttpMethod get() = NXPHttpMethod.GET

    override val pathVariable: List<Pair<String, String>> = listOf(
        Pair("game", NXPApplicationConfigManager.getInstance().serviceId),
        Pair("group", group.toString())
    )

    /**
     * This is a getter, so the path is assembled again from pathVariable on every read.
     */
    override val path: String get() = "/contents/plate/${this.assembledPaths()}"

    override val additionalHeaders: Map<String, Any> = mapOf<String, Any>(
        "locale" to NXToyCommonPreferenceController.getInstance().locale
    ).addAuthorization()

    /**
     * Null means the GET carries no query or body values.
     */
    override val requestValues: Map<String, Any>? get() = null
}
