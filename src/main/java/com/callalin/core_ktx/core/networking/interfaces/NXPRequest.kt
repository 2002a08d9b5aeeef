/*
 * Describes one HTTP call that asOKHttpCall turns into an OkHttp Call; the defaults give two
 * retries, a JSON content type, empty values and POST.
 */
package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPHttpMethod

interface NXPRequest {

    val baseUrl: String

    val path: String

    val retryCount: Int
        get() = 2

    /**
     * Mutable because combineHeaders writes into it on every call.
     */
    val headers: MutableMap<String, Any>

    val additionalHeaders: Map<String, Any>?

    val pathVariable: List<Pair<String, String>>?

    val contentType: String
        get() = "application/json; charset=utf-8"

    val requestValues: Map<String, Any>?
        get() = emptyMap()

    val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.POST
}
