/*
 * Shared base for community requests: each subclass takes its base URL from the application
 * config's Community server entry, looked up once per instance, and starts with an empty header
 * map.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

sealed class NXPCommunityRequestBase : NXPRequest {

    final override val baseUrl: String

    init {
        this.baseUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Community)
    }

    override val headers: MutableMap<String, Any> = mutableMapOf()

    override val additionalHeaders: Map<String, Any>? = emptyMap()
}
