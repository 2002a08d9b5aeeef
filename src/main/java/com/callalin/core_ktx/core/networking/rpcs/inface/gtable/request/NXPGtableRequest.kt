/*
 * Describes a GET request to the Gtable server for one game's JSON file. The gid becomes a path
 * variable with ".json" appended, so "abc" yields ("gid", "abc.json"), and path is assembled from
 * that list.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.gtable.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestBase

class NXPGtableRequest(
    gid: String,
) : NXPInfaceRequestBase() {

    override val httpMethod = NXPHttpMethod.GET

    /**
     * Evaluated once when the request is created, unlike the getter used for baseUrl in the badge
     * request.
     */
    override val baseUrl: String = NXPApplicationConfigManager.getInstance()
        .getServerURL(NXPApplicationConfigInterface.ServerType.Gtable)

    // Must be set before path, which is assembled from it.
    override val pathVariable: List<Pair<String, String>> = listOf("gid" to "$gid.json")

    override val path: String = "/" + assembledPaths()

    /**
     * A getter, so each read returns a new empty map rather than one stored instance.
     */
    override val headers: MutableMap<String, Any>
        get() = mutableMapOf()

    override val requestValues: Map<String, Any>? = null
}
