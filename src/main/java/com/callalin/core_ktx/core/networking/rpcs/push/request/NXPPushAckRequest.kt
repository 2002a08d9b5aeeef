/*
 * Builds the push acknowledgement body from the service ID, the device's second UUID and the
 * caller's postBody, normalising each entry by its key before it is sent.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.extensions.isDigitsOnly

internal class NXPPushAckRequest(
    val postBody: Map<String, Any?>
): NXPPushRequestBase() {

    override val requestValues: Map<String, Any>

    init {
        requestValues = mutableMapOf<String, Any>().apply {
            val svcId: String = NXPApplicationConfigManager.getInstance().serviceId
            this@apply["svcId"] = svcId
            val udid: String = NXToyCommonPreferenceController.getInstance().getUUID2()
            this@apply["udid"] = udid

            // map is used only for its side effect: each entry writes into the map being built, so
            // a postBody key named svcId or udid overwrites the value set above.
            postBody.map {
                when (it.key) {
                    "utc" -> {
                        // Numeric values are sent as integers, anything else as is.
                        val text = it.value?.toString()
                        // For example, a utc of "1700000000" is stored as an Int. Digit text
                        // beyond the Int range makes toIntOrNull return null, so the key is
                        // dropped, and null or empty text is dropped as well.
                        if (text != null && text.isDigitsOnly()) {
                            text.toIntOrNull()?.let { number -> this@apply[it.key] = number }
                        } else if (!text.isNullOrEmpty()) {
                            this@apply[it.key] = it.value!!
                        }
                    }

                    "abGroup" -> {
                        // The template turns a null value into the text "null", not "0"; only an
                        // empty string falls back to "0".
                        this@apply[it.key] = "${it.value}".takeIf { value ->
                            value.isNotEmpty()
                        } ?: "0"
                    }

                    else -> {
                        // Null values and values whose text is empty are left out.
                        it.value?.let { value ->
                            if (value.toString().isNotEmpty()) this@apply[it.key] = value
                        }
                    }
                }
            }
        }
    }

    override val path: String
        get() = "/sdk/push/ack"

    override val pathVariable: List<Pair<String, String>>? = null
}
