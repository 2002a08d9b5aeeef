package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Request to put cloud save data for the given file key.
 *
 */

@ExcludeFromDocs
class NXPPutCloudSaveRequest internal constructor(
    fileKey: String,
    val data: String
) : NXPCloudSaveRequestBase(fileKey) {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.PUT
    /**
     * The payload goes out under the single key "data"; fileKey is passed to the base class
     * instead.
     */
    override val requestValues: Map<String, Any> = mapOf(
        "data" to data
    )
}
