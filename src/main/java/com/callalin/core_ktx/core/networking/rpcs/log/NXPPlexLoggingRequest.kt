/*
 * Describes a logging request to the Plex server, carrying a toy log and a sent flag, with its
 * base URL resolved from application config.
 */
package com.callalin.core_ktx.core.networking.rpcs.log

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.log.model.NXPToyLog
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

class NXPPlexLoggingRequest(
    var toyLog: NXPToyLog,
    var isSentLog: Boolean = false
) : NXPRequest {
    override val headers: MutableMap<String, Any> = mutableMapOf()

    /**
     * Config is read on every access; an empty server URL falls back to a fixed log host.
     */
    override val baseUrl: String
        get() = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Plex)
            .ifEmpty { "https://log.service.example" }
    override val path: String
        get() = ""
    /**
     * The only reassignable request member; it stays empty until a caller sets values.
     */
    override var requestValues: Map<String, Any> = emptyMap()
    override val additionalHeaders: Map<String, Any>
        get() = emptyMap()
    override val pathVariable: List<Pair<String, String>>
        get() = emptyList()
}
