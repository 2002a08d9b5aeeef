/*
 * Sends analytics events, the user id and deep links to marketing providers chosen by a remote
 * event-keys setup, and holds them back until that setup arrives. On application creation a
 * main-thread coroutine fetches the keys and builds the providers. It then sets isInitialized,
 * pushes the user id, replays the held deep link and stacked events, and sends AppLaunch. Until
 * then, trackingEvent stores events in stackedEvent and deepLink keeps only the latest intent. A
 * stored purchase count for each guid decides whether a PURCHASE event also sends 1stPurchase.
 */
package com.callalin.platform.ui.analytics.eventkeys

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.callalin.core.android.NXPActivityLifecycleCallbackAdapter
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.analytics.eventkeys.NXPEventKeys
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Analytics
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProviders
import com.callalin.platform.ui.store.NUIStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NUIEventKeys {
    /**
     * Kotlin runs property initializers and init blocks in source order, so this value must be set
     * before the init block below registers it.
     */
    private val applicationLifecycleCallback = NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks {
        onApplicationCreated(it)
    }

    @JvmStatic
    fun onApplicationCreated(application: Application) {
        // Fetching the keys suspends, so it runs in a new coroutine. The caller returns at once,
        // and setup finishes later.
        CoroutineScope(Dispatchers.Main).launch {
            initializeEventKeys(application.applicationContext)
        }
    }

    init {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(applicationLifecycleCallback)
    }

    /**
     * Becomes true only after a fetch that returns a SUCCESS code. After a failure it stays false,
     * so events keep being stacked.
     */
    private var isInitialized = false
    /**
     * Holds only the most recent intent seen before setup, because each new one overwrites it.
     */
    private var deeplinkIntent: Intent? = null
    /**
     * Null until the keys load. Until then every safe-call loop over it does nothing.
     */
    private var providers: List<NUIEventKeysProvider>? = null
    private var userID = ""

    /**
     * Uses the id from setUserID first, then a non-blank advertising id, and finally the literal
     * "android_id".
     */
    private fun getUserIdentifier(): String {
        return if(userID.isNotBlank()) {
            userID
        } else {
            NXToyCommonPreferenceController.getInstance().advertisingId?.takeIf { it.isNotBlank() } ?: "android_id"
        }
    }

    // Events tracked before initialization are kept here and sent once the providers are ready.
    private val stackedEvent = mutableMapOf<String, Map<String, Any>>()

    /**
     * Before setup this remembers the intent of the newest created activity. After setup it
     * forwards each new activity's intent as a deep link.
     */
    private val lifeCycleCallbackAdapter = object : NXPActivityLifecycleCallbackAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if(!isInitialized) {
                deeplinkIntent = activity.intent
            } else {
                deepLink(activity.applicationContext, activity.intent)
            }
        }
    }

    private suspend fun initializeEventKeys(applicationContext: Context) {
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(lifeCycleCallbackAdapter)
        NXToyCommonPreferenceController.getInstance().setAppId(
            NXPackageUtil.getApplicationId(applicationContext)
        )
        val eventKeys = NXPEventKeys()
        eventKeys.getEventKeys().onSuccess { result ->
            if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                ToyLog.e(
                    Analytics.EVENT_KEYS,
                    "initializeEventKeys getEventInfo failed : errorCode is ${result.errorCode}"
                )
                // Kotlin allows this return only because onSuccess is inline, and it leaves
                // initializeEventKeys entirely.
                return
            }
            NUIEventKeysKeyLoader.setEventKeys(result)

            providers = NUIEventKeysProviders.getProviders(result.result?.marketingTool)

            providers?.forEach {
                it.initializeEventKeys(applicationContext)
            }

            // This is set before the replay steps, so deepLink and the AppLaunch trackingEvent
            // reach the providers instead of going back into the buffers.
            isInitialized = true

            setUserID(applicationContext, getUserIdentifier())

            deepLink(applicationContext, deeplinkIntent)
            sendStackedEvents(applicationContext)

            val serviceId = NXPApplicationConfigManager.getInstance().serviceId
            // The push flag is sent as the text "true" or "false".
            val pushFlag = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled().toString()
            trackingEvent(applicationContext, "AppLaunch", mapOf("toyserviceid" to serviceId, "apppushflag" to pushFlag))
        }.onFailure { error ->
            ToyLog.e(
                Analytics.EVENT_KEYS,
                "initializeEventKeys getEventInfo failed : errorCode is ${(error as NXPError).errorCode}"
            )
        }
    }

    private fun isFirstPurchase(guid: String): Boolean {
        return NXToyCommonPreferenceController.getInstance().getPurchaseHistories(guid) == 0
    }

    private fun pushEventToStack(eventTitle: String, parameters: Map<String, Any>) {
        // Events are keyed by title, so two "Login" events before setup keep only the second one's
        // parameters and are replayed once.
        stackedEvent[eventTitle] = parameters
    }

    private fun sendStackedEvents(applicationContext: Context) {
        stackedEvent.forEach { (eventTitle, parameters) ->
            providers?.forEach {
                it.trackingEvent(applicationContext, eventTitle, parameters)
            }
        }
    }

    private fun trackingFirstPurchaseEvent(applicationContext: Context, parameters: Map<String, Any>) {
        // Without a valid session the guid "0" is used, so every purchase made without a session
        // shares one count.
        val guid = NXToySessionManager.getInstance().validSession?.userId ?: "0"
        if(isFirstPurchase(guid)) {
            // The count is set to 1 before sending, so later PURCHASE events for this guid skip
            // 1stPurchase.
            NXToyCommonPreferenceController.getInstance().setPurchaseHistories(guid, 1)

            ToyLog.it(Analytics.EVENT_KEYS, NXPIntegrationTestCode.EventKeys, "trackingEvent. eventTitle : 1stPurchase")

            providers?.forEach {
                it.trackingEvent(applicationContext, "1stPurchase", parameters)
            }
        }
    }

    fun deepLink(applicationContext: Context, intent: Intent?) {
        if(isInitialized) {
            providers?.forEach {
                it.deepLink(applicationContext, intent)
            }
        } else {
            deeplinkIntent = intent
        }
    }

    fun setPurchaseHistories(guid: String) {
        // The server is asked only while the local count is 0. A nonzero count is left as it is.
        if(isFirstPurchase(guid)) {
            CoroutineScope(Dispatchers.IO).launch {
                val sdk = NXPStampApi.Sdk(NXPStampApi.SdkApi.PurchaseHistories(NUIStore.ticket, guid))
                val response = NXPStampApiService().purchaseHistories(sdk)
                response.onSuccess {
                    // Stores the server's history size. For example, 3 past purchases stores 3,
                    // which stops 1stPurchase, and an empty list stores 0.
                    NXToyCommonPreferenceController.getInstance().setPurchaseHistories(guid, it.histories.size)
                }.onFailure { throwable ->
                    val error = throwable as NXPError
                    ToyLog.e(Analytics.EVENT_KEYS, "Get purchase histories failed : ${error.errorText} (${error.errorCode})")
                }
            }
        }
    }

    fun setUserID(applicationContext: Context, userID: String) {
        // Blank ids are turned away, so they never overwrite a stored id.
        if(userID.isBlank()) {
            ToyLog.dd("setUserID failed : userID is empty.")
            return
        }
        this.userID = userID
        // If no providers exist yet, the id is only kept, and initializeEventKeys sends it later
        // through getUserIdentifier.
        providers?.forEach {
            it.setUserID(applicationContext, userID)
        }
    }

    /**
     * JvmOverloads gives Java a version without parameters, which uses an empty map.
     */
    @JvmOverloads
    fun trackingEvent(applicationContext: Context, eventTitle: String, parameters: Map<String, Any> = mapOf()) {
        if(eventTitle.isBlank()) {
            ToyLog.dd("trackingEvent failed : eventTitle is empty.")
            return
        }
        // Stacked events are replayed straight to the providers and skip the PURCHASE check below,
        // so a stacked PURCHASE never sends 1stPurchase.
        if(!isInitialized) {
            pushEventToStack(eventTitle, parameters)
            return
        }
        providers?.forEach {
            it.trackingEvent(applicationContext, eventTitle, parameters)
        }
        // The match is exact and case-sensitive, so "Purchase" does not start the first-purchase
        // check.
        if(eventTitle == "PURCHASE") {
            trackingFirstPurchaseEvent(applicationContext, parameters)
        }
    }
}
