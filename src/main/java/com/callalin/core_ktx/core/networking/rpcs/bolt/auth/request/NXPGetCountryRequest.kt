/*
 * Builds the getCountry request, sending the carrier's mnc and mcc as integer request values under
 * the session's auth credential.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

/**
 * Default arguments are evaluated at each construction, so every instance reads the currently
 * stored mnc and mcc unless the caller passes them.
 */
internal class NXPGetCountryRequest(
        val mnc: Int = NXToyCommonPreferenceController.getInstance().mnc.toInt(),
        val mcc: Int = NXToyCommonPreferenceController.getInstance().mcc.toInt()
) : NXPBoltRequestBase(
        NXToySessionManager.getInstance().authRequestCredential
) {
    override val path: String = "/sdk/getCountry.nx"

    override val requestValues: Map<String, Any> = mapOf("mnc" to mnc, "mcc" to mcc)
}
