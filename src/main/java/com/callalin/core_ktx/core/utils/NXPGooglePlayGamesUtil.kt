/*
 * Tells whether the app runs on Google Play Games on PC by asking the package manager whether that
 * system feature is declared. The check is stateless and runs again on every call.
 */
package com.callalin.core_ktx.core.utils

import android.content.Context

object NXPGooglePlayGamesUtil {
    /**
     * The system feature that Google Play Games on PC declares.
     */
    private const val HPE_EXPERIENCE_FEATURE = "com.google.android.play.feature.HPE_EXPERIENCE"

    /**
     * True when the app runs in Google Play Games on PC, where phone-only features such as SMS and
     * runtime phone permissions are not offered.
     */
    @JvmStatic
    fun isHpePlatform(context: Context): Boolean =
        context.packageManager.hasSystemFeature(HPE_EXPERIENCE_FEATURE)
}
