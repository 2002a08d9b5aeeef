package com.callalin.tfdc.network

/**
 * Fixed parts of the app API requests.
 */
object TCApi {
    /**
     * Body of the NGSM user validation (v1/auth/user/validation): the request is told by its
     * headers, so the body is an empty JSON object.
     */
    @JvmField
    val body: Map<String, String> = emptyMap()
}
