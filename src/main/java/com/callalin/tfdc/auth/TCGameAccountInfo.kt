/*
 * Holds the game account Gson reads from the account response. nickname and store are private and
 * read through getters.
 */
package com.callalin.tfdc.auth

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Game account from v1/my/account.
 */
data class TCGameAccountInfo(
    @SerializedName("nickname")
    private val nickname: String?,

    @SerializedName("masteryRank")
    val masteryRank: Int?,

    /**
     * @see TCStoreType
     */
    @SerializedName("store")
    private val store: String?
) : Serializable {
    fun getNickname(): String? {
        return nickname
    }

    /**
     * TCStoreType.fromString turns this into a store, or null.
     */
    fun getStore(): String? {
        return store
    }
}
