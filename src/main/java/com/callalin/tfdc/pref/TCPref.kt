/*
 * Keeps per-user data in one encrypted file, using a single shared instance held by the companion.
 * Each model is stored as Gson JSON under a fixed key. Setters serialise the object and write it
 * with no callback. Getters read the string back and deserialise it into the requested class.
 */
package com.callalin.tfdc.pref

import com.google.gson.Gson
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.network.data.TCGameMetaMasteryRankData
import com.callalin.tfdc.network.data.TCMetaDescendantData
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.pref.data.TCUserInfo

/**
 * The signed-in user's preferences. Objects are kept as JSON strings; one that can't be read back
 * gives null.
 */
class TCPref(fileName: String) : NXEncryptedPref(fileName) {

    /**
     * A missing key gives null through getString. Malformed JSON or a type mismatch throws inside
     * runCatching and also gives null, so callers can't tell the two cases apart.
     */
    private fun <T> getObject(key: String, type: Class<T>): T? =
        runCatching { getString(key)?.let { Gson().fromJson(it, type) } }.getOrNull()

    /**
     * A null value stays null when it reaches put, so the key is removed rather than storing the
     * JSON text for null.
     */
    private fun putObject(key: String, value: Any?) = put(key, value?.let { Gson().toJson(it) }, null)

    companion object {
        private val instance by lazy { TCPref("tfdc_pref") }

        fun getPref(): TCPref = instance

        // The JSON must match the fields of TCUserInfo for Gson to fill them. Anything that fails
        // to parse falls through getObject to null.
        fun getUserInfo(): TCUserInfo? = instance.getObject("userInfo", TCUserInfo::class.java)

        fun getDeviceId(): String? = instance.getString("deviceId")

        fun setMasteryRankData(data: TCGameMetaMasteryRankData?) = instance.putObject("masteryRankData", data)

        fun getMetaDescendant(): TCMetaDescendantData? = instance.getObject("metaDescendant", TCMetaDescendantData::class.java)

        fun setMetaDescendant(data: TCMetaDescendantData?) = instance.putObject("metaDescendant", data)

        fun getMyDescendant(): TCMyDescendantData? = instance.getObject("myDescendant", TCMyDescendantData::class.java)

        fun setMyDescendant(data: TCMyDescendantData?) = instance.putObject("myDescendant", data)

        fun getGameAccountCache(): TCGameAccountCachingData? = instance.getObject("gameAccountCache", TCGameAccountCachingData::class.java)

        fun setGameAccountCache(data: TCGameAccountCachingData?) = instance.putObject("gameAccountCache", data)
    }
}
