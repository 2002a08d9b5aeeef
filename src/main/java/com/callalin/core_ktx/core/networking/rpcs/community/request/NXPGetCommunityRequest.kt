/*
 * Builds a GET request for community info from a client id, a country code, an optional move id
 * and metadata. A recognized thread or board meta key switches the path to a per-item form.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

class NXPGetCommunityRequest(
    private val clientId: String,
    private val countryCode: String,
    private val moveId: Long = 0L,
    private val meta: Map<String, String> = mapOf()
) : NXPCommunityRequestBase() {

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET

    override var requestValues: Map<String, Any>?

    override val path: String
        get() = if (pathVariable.isNotEmpty()) {
            "/api/v1/${assembledPaths()}/communityInfo"
        } else {
            "/api/v1/community"
        }

    /**
     * Empty when meta has no recognized key. For example, meta of board to 7 gives [("board",
     * "7")] and the communityInfo path, while empty meta gives /api/v1/community.
     */
    override val pathVariable: List<Pair<String, String>>

    init {
        // Query values. moveId is added only when it is positive, so the default 0 leaves it out.
        requestValues = buildMap {
            put("clientId", clientId)
            put("countryCode", countryCode)
            if(moveId > 0) {
                this["moveId"] = moveId
            }
        }

        val variable = mutableSetOf<Pair<String, String>>()
        // Only the first recognized meta key is used.
        for ((key, value) in meta) {
            when (key) {
                "thread", "threadId" -> {
                    variable.add(Pair("thread", value))
                    break
                }
                "boardId", "board" -> {
                    variable.add(Pair("board", value))
                    break
                }
            }
        }
        this.pathVariable = variable.toList()
    }

}
