/*
 * Contract for storing, reading and removing a cached NXPResponse, with an identifier string.
 */
package com.callalin.core_ktx.core.networking.interfaces

interface NXPCacheable {
    val identifier : String
    fun getCachedResponse(): NXPResponse?
    fun saveCacheIfNeeded(nxpResponse: NXPResponse)
    fun removeCacheResponse(): Boolean
}
