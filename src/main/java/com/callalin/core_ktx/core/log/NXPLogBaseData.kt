/*
 * Supplies the common fields attached to log entries, read from the shared preference, the app
 * config manager and the session manager. Every property reads its source again on each access,
 * except userAgent.
 */
package com.callalin.core_ktx.core.log

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager

object NXPLogBaseData {
    /**
     * Resolved once; if the preference is null, uuid and uuid2 read as empty strings.
     */
    internal val commonPreference by lazy { NXToyCommonPreferenceController.getInstance().preference }

    @JvmStatic
    val uuid: String
        get() = commonPreference?.getString("uuid", "") ?: ""

    @JvmStatic
    val uuid2: String
        get() = commonPreference?.getString("uuid2", "") ?: ""

    /**
     * Computed once by lazy, so a userAgent stored after the first access is not seen.
     */
    @JvmStatic
    val userAgent: String by lazy {
        commonPreference?.getString("userAgent", "") ?: ""
    }

    @JvmStatic
    val serviceId: String
        get() = NXPApplicationConfigManager.getInstance().serviceId

    /**
     * Falls back to "0" when there is no valid session.
     */
    @JvmStatic
    val userId: String
        get() = NXToySessionManager.getInstance().validSession?.userId ?: "0"

    @JvmStatic
    val plexIndexPatternKey: String
        get() {
            // For example, QA gives "test-toy.sdk.aos"; environments not listed here get no
            // prefix.
            val prefix = when (NXPApplicationConfigManager.getInstance().serverEnvironment) {
                NXPApplicationConfigInterface.ServerEnvironment.Alpha -> "dev-"
                NXPApplicationConfigInterface.ServerEnvironment.QA -> "test-"
                NXPApplicationConfigInterface.ServerEnvironment.Pre -> "pre-"
                else -> ""
            }
            return prefix + "toy.sdk.aos"
        }
}
