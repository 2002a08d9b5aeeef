/*
 * Builds a policy update request whose body holds the service ID, session token, device UUID and a
 * fixed platform value, plus the push and kind maps when given. The init block builds the body
 * once, so it reflects the session at construction time.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager

internal class NXPPostPolicyRequest(
    val push: Map<String, Any>? = null,
    val kind: Map<String, Any>? = null
): NXPPushRequestBase() {
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, Any>? = null

    init {
        // with returns its last expression, which is the filled map itself.
        requestValues = with(mutableMapOf<String, Any>()) {
            val svcID: String = NXPApplicationConfigManager.getInstance().serviceId
            this["svcID"] = svcID
            val npToken: String = NXToySessionManager.getInstance().session.nptoken
            this["npToken"] = npToken
            val udid: String = NXToyCommonPreferenceController.getInstance().uuid
            this["udid"] = udid
            this["platform"] = "1"
            // A null push or kind leaves its key out of the body instead of sending a null.
            push?.let { this["push"] = it }
            kind?.let { this["kind"] = it }
            this
        }
    }

    override val path: String
        get() = "/sdk/push/policy"
}
