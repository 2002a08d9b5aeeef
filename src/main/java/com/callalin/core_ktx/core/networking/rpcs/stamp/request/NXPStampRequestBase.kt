/*
 * Gives each stamp request the GameStamp server as its base URL, looked up on every read. It also
 * gives a mutable header map that starts with the ticket, to which subclasses can add more
 * headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

/**
 * Base of every stamp request: the GameStamp server, and the store ticket in the "ticket" header.
 */
internal abstract class NXPStampRequestBase(ticket: String) : NXPRequest {
    override val baseUrl: String
        get() = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.GameStamp)

    override val headers: MutableMap<String, Any> = mutableMapOf("ticket" to ticket)
}
