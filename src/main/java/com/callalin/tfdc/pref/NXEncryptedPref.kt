/*
 * Wraps one encrypted SharedPreferences file behind typed getters and a single put. The store is
 * built lazily, on first access, from the application context and a master key under the default
 * alias. Any failure while building it becomes a null store. Every write goes through put, which
 * commits synchronously and reports the result. Every read falls back to its default while the
 * store is null.
 */
package com.callalin.tfdc.pref

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.callalin.tfdc.TCApplication

/**
 * Preferences file [fileName] kept encrypted: keys with AES256-SIV, values with AES256-GCM. If
 * the encrypted store can't be made, reads give their defaults and writes report false.
 */
open class NXEncryptedPref(val fileName: String) {

    /**
     * Built on first use, so TCApplication must already exist by then. If creation throws, lazy
     * caches null and never retries for the life of this object.
     */
    private val _preferences: SharedPreferences? by lazy {
        runCatching {
            val context = TCApplication.getInstance().applicationContext
            EncryptedSharedPreferences.create(
                context,
                fileName,
                MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }.getOrNull()
    }

    fun getPreferences(): SharedPreferences? = _preferences

    /**
     * Stores a String, Boolean, Int, Long or Float under [key]; null removes the key. [callback]
     * gets whether the write was committed.
     */
    fun put(key: String, value: Any?, callback: ((Boolean) -> Unit)?) {
        // The editor is null when the store is missing, so each editor call below is skipped.
        val editor = _preferences?.edit()
        // Only these five types and null are accepted. A Double, for example, throws before any
        // commit, so the callback is never called.
        when (value) {
            null -> editor?.remove(key)
            is String -> editor?.putString(key, value)
            is Boolean -> editor?.putBoolean(key, value)
            is Int -> editor?.putInt(key, value)
            is Long -> editor?.putLong(key, value)
            is Float -> editor?.putFloat(key, value)
            else -> throw IllegalArgumentException("unsupported type: ${value::class.java.name}")
        }
        // commit blocks until the write finishes and returns its result. With no store, the
        // callback gets false.
        val committed = editor?.commit() ?: false
        callback?.invoke(committed)
    }

    fun putInt(key: String, value: Int, callback: ((Boolean) -> Unit)?) = put(key, value, callback)

    fun putLong(key: String, value: Long, callback: ((Boolean) -> Unit)?) = put(key, value, callback)

    fun getString(key: String, defaultValue: String? = null): String? = _preferences?.getString(key, defaultValue) ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int = _preferences?.getInt(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = _preferences?.getLong(key, defaultValue) ?: defaultValue
}
