/*
 * Mutable data class whose fields can all be omitted: country defaults to an empty string,
 * isPrivacyConsigned to -1, userArenaRegion to 0, and both logging flags to false.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.model

data class NXPInitialize(
    var country: String? = "",
    var isPrivacyConsigned: Int = -1,
    var userArenaRegion: Int = 0,
    var enablePLexLogging: Boolean = false,
    var enableForcePingLogging: Boolean = false
)
