/*
 * Keeps the ONE store license key and a uuid in one private SharedPreferences file, reached
 * through the nested StorePreference wrapper. initialize must run first. Until then both getters
 * return an empty string and both setters return false without writing anything. Once initialized,
 * a key that was never stored also reads back as an empty string.
 */
package com.callalin.core_ktx.store

import android.content.Context
import android.content.SharedPreferences

internal object NXPStorePreference {
    private const val ONESTORE_LICENSE_KEY = "com.callalin.platform.store.internal.ONESTORE_LICENSE"
    private const val UUID_KEY = "com.callalin.platform.store.internal.uuid"

    /**
     * Stays null until initialize runs. Calling initialize again swaps in a new wrapper over the
     * same file, so values already stored are kept.
     */
    private var preference: StorePreference? = null

    /**
     * ONE store의 라이선스 값을 얻습니다.
     */
    val licenseKeyForOneStore: String
        get() = preference?.getString(ONESTORE_LICENSE_KEY, "") ?: ""

    /**
     * uuid 값을 얻습니다.
     */
    val uuid: String
        get() = preference?.getString(UUID_KEY, "") ?: ""

    /**
     * preference를 초기화 합니다.
     *
     * @param context application context
     */
    fun initialize(context: Context) {
        preference = StorePreference(context)
    }

    /**
     * ONE store의 라이선스 값을 설정합니다.
     *
     * @param licenseKey license key
     */
    fun setLicenseKeyForOneStore(licenseKey: String): Boolean {
        return preference?.putString(ONESTORE_LICENSE_KEY, licenseKey)
            ?: false
    }

    /**
     * uuid 값을 설정합니다.
     */
    fun setUUID(uuid: String): Boolean {
        return preference?.putString(UUID_KEY, uuid)
            ?: false
    }

    internal class StorePreference(context: Context) {
        private val preference: SharedPreferences =
            context.getSharedPreferences("com.callalin.platform.store.internal.preferences.APP_SETTINGS", Context.MODE_PRIVATE)

        fun getString(key: String, defaultValue: String? = null): String? {
            return preference.getString(key, defaultValue)
        }

        fun putString(key: String, value: String?): Boolean {
            // Null or empty values are refused and reported as false, so a stored value cannot be
            // cleared through this method.
            if (!value.isNullOrEmpty()) {
                // commit writes synchronously on the calling thread and returns whether the write
                // succeeded. Both setters pass that result back.
                return preference.edit().putString(key, value).commit()
            }
            return false
        }
    }
}
