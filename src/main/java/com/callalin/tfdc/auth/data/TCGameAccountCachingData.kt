package com.callalin.tfdc.auth.data

import com.callalin.tfdc.auth.TCGameAccountInfo

import java.io.Serializable

/**
 * Cached game account and the time (epoch millis) it was cached.
 */
data class TCGameAccountCachingData(
    @JvmField val gameAccountInfo: TCGameAccountInfo?,
    val cachingTime: Long = System.currentTimeMillis()
) : Serializable {
    /**
     * Whether the user has a game account.
     */
    val isLinkedGame: Boolean
        get() = gameAccountInfo != null
}
