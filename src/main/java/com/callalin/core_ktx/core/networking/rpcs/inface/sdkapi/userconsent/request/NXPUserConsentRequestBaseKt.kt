/*
 * Helpers for user consent requests. One returns a copy of a header map with an Authorization
 * entry from the current session, and the other hex-encodes the consent cache map.
 */
@file:JvmName("NXPUserConsentRequestBaseKt")

package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil

import kotlin.text.Charsets

fun Map<String, Any>.addAuthorization(): Map<String, Any> {
    // The receiver is copied into a new map and left unchanged, and any existing Authorization key
    // in the copy is overwritten.
    return mutableMapOf<String, Any>()
        .apply { putAll(this@addAuthorization) }
        .also {
            // With no valid session the token falls back to empty. For example, the token "t1"
            // gives "Toy t1".
            val nptoken = NXToySessionManager.getInstance().validSession?.nptoken ?: ""
            it["Authorization"] = "Toy $nptoken"
        }
}

/**
 * Serializes the map to JSON and encodes its UTF-8 bytes as a hex string.
 */
internal fun HashMap<String, NXPGetConsentPopupResponse>.toHexByteString(): String {
    // If JSON serialization yields null, an empty string is returned instead of throwing.
    return NXPJsonUtil.toJsonString(this)
        ?.toByteArray(charset = Charsets.UTF_8)
        ?.toHexString()
        ?: ""
}
