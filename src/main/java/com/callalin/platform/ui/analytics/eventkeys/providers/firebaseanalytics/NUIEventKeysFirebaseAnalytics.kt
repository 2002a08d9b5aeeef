/*
 * Forwards analytics events to Firebase Analytics under a Firebase-specific key that
 * NUIEventKeysKeyLoader resolves from the event title. trackingEvent looks up that key, sends
 * PURCHASE to trackingPurchase, and turns every other parameter map into a Bundle for logEvent.
 * Each call gets the FirebaseAnalytics instance from the application context, and the object keeps
 * no state of its own.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers.firebaseanalytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider

// ────────────────────────────────────────────────────────────────────────────────
// Firebase Analytics
// ────────────────────────────────────────────────────────────────────────────────

internal object NUIEventKeysFirebaseAnalytics : NUIEventKeysProvider() {
    override fun setUserID(applicationContext: Context, userID: String) {
        // An empty ID is skipped, so the previously set user ID stays in place, but a string of
        // spaces is still passed through.
        if (userID.isNotEmpty()) {
            FirebaseAnalytics.getInstance(applicationContext).setUserId(userID)
        }
    }

    override fun trackingEvent(
        applicationContext: Context,
        eventTitle: String,
        parameters: Map<String, Any>
    ) {
        // A null lookup result skips the whole let block and reaches the trailing elvis log, so a
        // missing key and a blank key print the same message.
        NUIEventKeysKeyLoader.getEventKey(eventTitle, "fAKey")?.let {
            if (it.isBlank()) {
                ToyLog.dd("[FirebaseAnalytics] trackingEvent failed : eventKey is empty.")
                // Returning from let yields Unit rather than null, so the trailing elvis log does
                // not fire again and a blank key is logged once.
                return@let
            }

            // A PURCHASE event is dropped without any log line when trackingPurchase finds value
            // or currency missing.
            if (eventTitle == "PURCHASE") {
                trackingPurchase(applicationContext, it, parameters)
            } else {
                // An empty map gives a null bundle, so the event is logged with no parameters
                // instead of an empty Bundle.
                val bundle = if (parameters.isNotEmpty()) {
                    val bundle = Bundle()
                    // Values of any type not matched below, such as Short or a nested map, are
                    // silently left out of the bundle, although the debug log still prints them.
                    parameters.forEach { (key, value) ->
                        when (value) {
                            is String -> {
                                bundle.putString(key, value)
                            }
                            is Int -> {
                                bundle.putInt(key, value)
                            }
                            is Double, is Float -> {
                                // Float is widened to double, so 1.5f is stored as 1.5 under the
                                // same key.
                                bundle.putDouble(key, (value as Number).toDouble())
                            }
                            is Long -> {
                                bundle.putLong(key, value)
                            }
                            is Boolean -> {
                                bundle.putBoolean(key, value)
                            }
                        }
                    }
                    bundle
                } else null

                ToyLog.dd(
                    "[FirebaseAnalytics] tracking event - " +
                            "eventKey : $it, " +
                            "parameters :\n$parameters"
                )
                FirebaseAnalytics.getInstance(applicationContext).logEvent(
                    it,
                    bundle
                )
            }
        } ?: ToyLog.dd("[FirebaseAnalytics] trackingEvent failed : eventKey is empty.")
    }

    override fun trackingPurchase(
        applicationContext: Context,
        eventKey: String,
        parameters: Map<String, Any>
    ) {
        // Both keys are required. Otherwise the purchase is dropped with no log at all.
        if (parameters.containsKey("value") && parameters.containsKey("currency")) {
            val bundle = Bundle()
            parameters.forEach { (key, value) ->
                when {
                    // The key test comes before the type tests, so value is always stored as a
                    // double even when it arrives as a String or Int.
                    key == "value" -> {
                        bundle.putDouble(key, getDoublePurchaseValue(value))
                    }
                    value is String -> {
                        bundle.putString(key, value)
                    }
                    value is Int -> {
                        bundle.putInt(key, value)
                    }
                    value is Double || value is Float -> {
                        bundle.putDouble(key, (value as Number).toDouble())
                    }
                    value is Long -> {
                        bundle.putLong(key, value)
                    }
                    value is Boolean -> {
                        bundle.putBoolean(key, value)
                    }
                }
            }

            ToyLog.dd(
                "[FirebaseAnalytics] tracking purchase - " +
                        "eventKey : $eventKey, " +
                        "parameters :\n$parameters"
            )
            FirebaseAnalytics.getInstance(applicationContext).logEvent(eventKey, bundle)
        }
    }
}
