/*
 * Forwards analytics events to NXLog under an NXLog-specific key from NUIEventKeysKeyLoader,
 * serializing parameters to a JSON string. Purchase events are passed to trackingPurchase, which
 * renames the price and currency fields before sending.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers.nxlog

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider

// ────────────────────────────────────────────────────────────────────────────────
// NXLog
// ────────────────────────────────────────────────────────────────────────────────

internal object NUIEventKeysNXLog : NUIEventKeysProvider() {
    override fun trackingEvent(
        applicationContext: Context,
        eventTitle: String,
        parameters: Map<String, Any>
    ) {
        // When the lookup returns null or a blank key, the event is dropped with no log line.
        NUIEventKeysKeyLoader.getEventKey(eventTitle, "nxLogKey")?.let {
            if (it.isBlank()) {
                return@let
            }

            // Unlike the Firebase provider, 1stPurchase is also handled as a purchase.
            if (eventTitle == "PURCHASE" || eventTitle == "1stPurchase") {
                trackingPurchase(applicationContext, it, parameters)
            } else {
                var paramStr: String? = null
                if (parameters.isNotEmpty()) {
                    // With an empty map, paramStr stays null and sendNXLog receives null rather
                    // than an empty JSON object.
                    paramStr = NXPJsonUtil.toJsonString(parameters)
                }

                ToyLog.dd(
                    "[NXLog] tracking event - " +
                            "eventKey : $it, " +
                            "parameters :\n$parameters"
                )
                NXPNXLog.sendNXLog(it, paramStr)
            }
        }
    }

    override fun trackingPurchase(
        applicationContext: Context,
        eventKey: String,
        parameters: Map<String, Any>
    ) {
        if (!(parameters.containsKey("value") && parameters.containsKey("currency"))) {
            return
        }

        val paramMap: MutableMap<String, Any?> = parameters.toMutableMap()
        // The price is stored as text, so a value of 9.99 is sent as "9.99" under itemunitprice.
        // The original value and currency entries are then removed, leaving only the renamed keys
        // beside any other parameters.
        paramMap["itemunitprice"] = parameters["value"].toString()
        paramMap["currencycode"] = parameters["currency"]!!
        paramMap.remove("value")
        paramMap.remove("currency")

        ToyLog.dd(
            "[NXLog] tracking purchase - " +
                    "eventKey : $eventKey, " +
                    "parameters :\n$paramMap"
        )

        NXPNXLog.sendNXLog(eventKey, NXPJsonUtil.toJsonString(paramMap))
    }
}
