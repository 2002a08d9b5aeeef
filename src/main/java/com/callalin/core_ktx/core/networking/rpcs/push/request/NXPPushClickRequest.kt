/*
 * Builds the push-click report body from the service ID, the device's second UUID and the clicked
 * push and message IDs, all read once when the object is constructed.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController

internal class NXPPushClickRequest(
    val pushID: String,
    val messageId: String
): NXPPushRequestBase() {

    override val path: String
        get() = "/sdk/push/click"

    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, Any>? = mapOf(
        "svcID" to NXPApplicationConfigManager.getInstance().serviceId,
        "pushID" to pushID,
        "udid" to NXToyCommonPreferenceController.getInstance().getUUID2(),
        "messageId" to messageId
    )
}
