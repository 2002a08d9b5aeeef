/*
 * Reports a press on a push message button to a caller-given full URL with an empty path, copying
 * message and button fields into the request values.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

internal class NXPUpstreamRequest(
    val url: String,
    val buttonInfo: Map<String, Any>,
    val message: Map<String, Any?>
): NXPPushRequestBase() {
    override val pathVariable: List<Pair<String, String>>? = null
    override val path: String
        get() = ""
    override val baseUrl: String = url
    override var requestValues: Map<String, Any>

    init {
        // Missing fields become "", and a missing or non-numeric index becomes 0, because the
        // map's values cannot be null.
        requestValues = mapOf(
            "npsn" to (message["npsn"] ?: ""),
            "token" to (message["token"] ?: ""),
            "meta" to (message["metaString"] ?: ""),
            "timestamp" to (message["timestamp"] ?: ""),
            "index" to ((buttonInfo["index"] as? Number)?.toInt() ?: 0),
            "name" to (buttonInfo["name"] ?: "")
        )
    }
}
