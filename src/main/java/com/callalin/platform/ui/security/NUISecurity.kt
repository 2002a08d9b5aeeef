/*
 * Fetches the SDK keys through NXPSecurity and picks one api key by name. Throwing inside
 * mapCatching turns a missing key into a failed Result.
 */
package com.callalin.platform.ui.security

import android.content.Context
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.security.NXPSecurity
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * SDK api keys by name ("incart", "boara") from the sdk keys response. Failures are NXPError.
 */
object NUISecurity {
    suspend fun getSdkKey(context: Context, name: String): Result<String> {
        // A missing name and an empty key are treated alike: both become a failure with code 0 and
        // the localized invalid-parameter text. A failed fetch passes through unchanged.
        return NXPSecurity.getSdkKeys().mapCatching { response ->
            response.result.apiKeys[name]?.takeIf { it.isNotEmpty() }
                ?: throw NXPError(
                    0,
                    NUILocaleManager.getString(context, R.string.npres_common_invalid_parameter),
                    "no sdk key: $name"
                )
        }
    }
}
