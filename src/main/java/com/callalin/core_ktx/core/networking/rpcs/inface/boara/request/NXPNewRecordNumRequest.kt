/*
 * Describes a GET request to the Boara server's badge path. It passes senderIds as its only
 * request value and authenticates with an API key header plus a session-token Authorization
 * header.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.boara.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestBase

class NXPNewRecordNumRequest(
    senderIds: String,
    apiKey: String,
) : NXPInfaceRequestBase() {

    override val httpMethod = NXPHttpMethod.GET

    /**
     * A getter, so the server URL is looked up on every read rather than fixed when the request is
     * built.
     */
    override val baseUrl: String
        get() = NXPApplicationConfigManager.getInstance()
            .getServerURL(NXPApplicationConfigInterface.ServerType.BoaraServer)

    override val path: String = "/box-api/v1/badge"

    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * Built once, at construction. If there is no valid session the token falls back to empty,
     * which gives the value "Toy " with nothing after it.
     */
    override val additionalHeaders: Map<String, Any> = mapOf(
        "x-inface-api-key" to apiKey,
        "Authorization" to "Toy ${NXToySessionManager.getInstance().validSession?.nptoken ?: ""}"
    )

    override val headers: MutableMap<String, Any> = mutableMapOf()

    override val requestValues: Map<String, Any> = mapOf("senderIds" to senderIds)
}
