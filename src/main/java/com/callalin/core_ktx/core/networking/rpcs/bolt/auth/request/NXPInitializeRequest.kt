/*
 * Builds the enterToy initialization request, combining caller-supplied mcc and mnc with the
 * stored terms and policy API versions.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

internal class NXPInitializeRequest(
    val mnc: Int,
    val mcc: Int
) : NXPBoltRequestBase(
    NXToySessionManager.getInstance().authRequestCredential
) {
    /**
     * The map is built once at construction, so later changes to the stored versions are not seen
     * by this instance; the property stays mutable and nullable.
     */
    override var requestValues: Map<String, Any>? =
        mapOf(
            "mcc" to mcc,
            "mnc" to mnc,
            "termsApiVer" to NXToyCommonPreferenceController.getInstance().termsApiVer,
            "policyApiVer" to NXToyCommonPreferenceController.getInstance().policyApiVer
        )

    override var path: String = "/sdk/enterToy.nx"
}
