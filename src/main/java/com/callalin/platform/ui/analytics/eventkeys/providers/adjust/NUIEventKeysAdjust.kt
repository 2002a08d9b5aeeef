/*
 * Sends analytics events to the Adjust SDK, using the app token, event keys and optional app
 * secret held by NUIEventKeysKeyLoader. initializeEventKeys must run after the loader is filled:
 * it builds the Adjust config, starts the SDK and registers activity lifecycle callbacks that
 * forward resume and pause. trackingEvent maps a title to an Adjust event key. It then sends
 * either a plain event or, for the purchase title, a revenue event through trackingPurchase. The
 * user ID is attached as a callback parameter and is carried across activity recreation through
 * saved instance state.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers.adjust

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.callalin.core.android.NXPActivityLifecycleCallbackAdapter
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPAppSecretInfo
import com.callalin.platform.ui.analytics.eventkeys.NUIEventKeysConstants
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider

internal object NUIEventKeysAdjust : NUIEventKeysProvider() {
    /**
     * Bundle key for the debug flag in saved instance state.
     */
    private const val ADJUST_DEBUG_MODE = "debugMode"
    /**
     * Used both as the bundle key in saved state and as the callback parameter name for the user
     * ID.
     */
    private const val ADJUST_UID = "uid"

    /**
     * Read from the app config at initialization to choose the sandbox or production environment
     * and the log level.
     */
    private var useDebugMode: Boolean = false
    /**
     * While this is empty, no uid callback parameter is added to events.
     */
    private var userID: String = ""

    override fun initializeEventKeys(applicationContext: Context) {
        // After a successful setup, repeat calls do nothing, so the lifecycle callbacks are
        // registered only once.
        if (isInitialized) return
        // A missing or blank token skips all setup and leaves isInitialized false, so a later call
        // can retry once the keys are loaded.
        NUIEventKeysKeyLoader.getAdjustAppToken()?.takeIf { it.isNotBlank() }?.also {
            useDebugMode = NXPApplicationConfigManager.getInstance().getNexonEventKeysDebugMode()
            ToyLog.dd("[Adjust] use debug : $useDebugMode")
            val adjustConfig = AdjustConfig(
                applicationContext,
                it,
                if (useDebugMode) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
            )
            // Verbose SDK logging is turned on only in sandbox mode.
            if (useDebugMode) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE)
            }

            // The secret is attached only when all five parts are positive; otherwise the config
            // goes out without one.
            if (NUIEventKeysKeyLoader.isAppSecretAvailable()) {
                adjustConfig.setAppSecret(
                    NUIEventKeysKeyLoader.getSecretInfo(
                        NXPAppSecretInfo.AppSecretInfo.AppSecretInfoID
                    ),
                    NUIEventKeysKeyLoader.getSecretInfo(
                        NXPAppSecretInfo.AppSecretInfo.AppSecretInfo1
                    ),
                    NUIEventKeysKeyLoader.getSecretInfo(
                        NXPAppSecretInfo.AppSecretInfo.AppSecretInfo2
                    ),
                    NUIEventKeysKeyLoader.getSecretInfo(
                        NXPAppSecretInfo.AppSecretInfo.AppSecretInfo3
                    ),
                    NUIEventKeysKeyLoader.getSecretInfo(
                        NXPAppSecretInfo.AppSecretInfo.AppSecretInfo4
                    )
                )
            }

            // The value comes from the manifest meta-data entry named here and is passed straight
            // to the config.
            val xFacebookApplicationId = NXApplicationUtil.getAppMetaDataTypeString(
                applicationContext,
                "com.facebook.sdk.ApplicationId"
            )
            adjustConfig.setFbAppId(xFacebookApplicationId)

            Adjust.onCreate(adjustConfig)

            // The flag is set before the callbacks are registered, so the resume and pause
            // handlers act from the first event they receive.
            isInitialized = true
            ToyLog.dd("[Adjust] initializeEventKeys success.")
            NXPActivityLifecycleCallbackManager.getInstance()
                .addActivityLifecycleCallbacks(lifeCycleCallbackAdapter)

            // Reports the session as resumed right away, without waiting for the next activity
            // resume.
            Adjust.onResume()
        } ?: run {
            ToyLog.dd("[Adjust] initializeEventKeys failed : appToken is empty.")
        }
    }

    override fun setUserID(applicationContext: Context, userID: String) {
        // An empty ID is ignored, so any earlier ID stays in place.
        if (userID.isNotEmpty()) this.userID = userID
    }

    override fun trackingEvent(
        applicationContext: Context,
        eventTitle: String,
        parameters: Map<String, Any>
    ) {
        // Events sent before a successful initialization are dropped, not queued.
        if (!isInitialized) {
            ToyLog.dd("[Adjust] trackingEvent failed : initializeEventKeys required.")
            return
        }

        // Looks up the key under the "adjustKey" vendor field. An unknown title or a blank key
        // means nothing is sent.
        val eventKey = NUIEventKeysKeyLoader.getEventKey(eventTitle, "adjustKey")
        if (!eventKey.isNullOrBlank()) {
            // The purchase title goes to revenue tracking with the resolved key, so
            // trackingPurchase receives the Adjust key, not the title.
            if (eventTitle == NUIEventKeysConstants.Purchase) {
                trackingPurchase(applicationContext, eventKey, parameters)
            } else {
                val adjustEvent = AdjustEvent(eventKey)
                if (userID.isNotEmpty()) adjustEvent.addCallbackParameter(ADJUST_UID, userID)

                // Only strings, numbers and booleans are forwarded, as text; lists, maps and other
                // values are dropped. For example, {level=5, items=[a]} sends only level="5".
                parameters.forEach { (key, value) ->
                    if (value is String || value is Number || value is Boolean) {
                        adjustEvent.addCallbackParameter(key, value.toString())
                    }
                }

                ToyLog.dd("[Adjust] tracking event - eventKey : $eventKey, parameters :\n$parameters")

                Adjust.trackEvent(adjustEvent)
            }
        } else {
            ToyLog.dd("[Adjust] trackingEvent failed : eventKey is empty.")
        }
    }

    /**
     * Called directly, this skips the isInitialized check. If either the value key or the currency
     * key is missing, nothing is sent.
     */
    override fun trackingPurchase(
        applicationContext: Context,
        eventKey: String,
        parameters: Map<String, Any>
    ) {
        if (parameters.containsKey(NUIEventKeysConstants.PurchaseValueKey) &&
            parameters.containsKey(NUIEventKeysConstants.PurchaseCurrencyKey)
        ) {
            val adjustEvent = AdjustEvent(eventKey)
            if (userID.isNotEmpty()) adjustEvent.addCallbackParameter("uid", userID)

            // The value goes through getDoublePurchaseValue, so "9.99" becomes 9.99 and an
            // unparseable value becomes 0.0. The currency is sent as its string form.
            adjustEvent.setRevenue(
                getDoublePurchaseValue(parameters[NUIEventKeysConstants.PurchaseValueKey]),
                "${parameters[NUIEventKeysConstants.PurchaseCurrencyKey]}"
            )

            // Every parameter except the revenue value and currency goes as a callback parameter
            val subParam = parameters.filter {
                it.key != NUIEventKeysConstants.PurchaseValueKey &&
                        it.key != NUIEventKeysConstants.PurchaseCurrencyKey
            }
            // Unlike trackingEvent, values of any type are sent in string form here, so itemid=123
            // becomes "123".
            subParam.forEach {
                adjustEvent.addCallbackParameter(it.key, "${it.value}")
            }

            ToyLog.dd("[Adjust] tracking event - eventKey : $eventKey, parameters :\n$parameters")

            Adjust.trackEvent(adjustEvent)
        }
    }

    /**
     * Only an intent that carries a data URI is passed on; a null intent or one without data does
     * nothing.
     */
    override fun deepLink(applicationContext: Context, intent: Intent?) {
        intent?.data?.also { uri ->
            Adjust.appWillOpenUrl(uri, applicationContext)
        }
    }

    /**
     * Resume and pause are forwarded only after initialization has succeeded.
     */
    private val lifeCycleCallbackAdapter = object : NXPActivityLifecycleCallbackAdapter() {
        override fun onActivityResumed(activity: Activity) {
            if (isInitialized) Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            if (isInitialized) Adjust.onPause()
        }

        // When an activity is recreated from saved state, the stored uid and debug flag overwrite
        // the current values.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            savedInstanceState?.also {
                userID = "${it.getString(ADJUST_UID)}"
                useDebugMode = it.getBoolean(ADJUST_DEBUG_MODE)
            }
        }

        // Stores both values in each activity's saved state so that onActivityCreated can restore
        // them.
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            outState.putString(ADJUST_UID, userID)
            outState.putBoolean(ADJUST_DEBUG_MODE, useDebugMode)
        }
    }
}
