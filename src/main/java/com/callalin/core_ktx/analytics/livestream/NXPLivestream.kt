/*
 * Wraps the native livestream bridge in a singleton started once through initialize, which on an
 * IO coroutine stores the enabled flag, hooks the process lifecycle and session observers,
 * registers the two native listeners, runs config setup and, on success, connects and attaches an
 * empty token. Native events are fanned out on the main thread to callbacks held in two keyed
 * maps. Session changes re-attach the auth token and clear subscriptions when the user changes,
 * while pause and resume drop and restore the connection. Each public call that reaches the bridge
 * returns LS_FAIL (0) without touching it when useIM is false.
 */
package com.callalin.core_ktx.analytics.livestream

import android.content.Context

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.inface.livestream.NXPLivestreamAndroid
import com.callalin.platform.inface.livestream.NXPUserPreference
import com.callalin.platform.inface.livestream.listener.NXPEventListener
import com.callalin.platform.inface.livestream.listener.NXPSdkTargetListener

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @exclude
 */
@ExcludeFromDocs
object NXPLivestream {
    /**
     * User id of the last seen session, or empty when there is none; compared on each session
     * change to decide whether subscriptions must be cleared.
     */
    private var userId: String = ""
    /**
     * Set only by initialize; every connect, disconnect, auth and stream call is skipped while it
     * is false.
     */
    private var useIM: Boolean = false
    /**
     * Result codes compared against the integers the native bridge returns.
     */
    private const val LS_FAIL = 0
    private const val LS_SUCCESS = 1
    /**
     * Callbacks keyed by a caller-chosen string, so registering the same key again replaces the
     * earlier callback instead of adding a second one.
     */
    private val eventListenerMap: MutableMap<String, (eventName: String, body: String) -> Unit> = mutableMapOf()
    private val sdkTargetListenerMap: MutableMap<String, (sdk: String, body: String) -> Unit> = mutableMapOf()
    private const val LS_AUTH_TYPE_NP_TOKEN = "np_token"

    internal val eventListener: NXPEventListener = NXPEventListener { eventName, body ->
        // An SDK error is handled by reconnecting instead of forwarding it
        if (eventName == "sdk::error") {
            // Both calls do nothing when useIM is false, so an error then is swallowed without
            // reconnecting.
            disconnect()
            connect()

            return@NXPEventListener
        }

        CoroutineScope(Dispatchers.Main).launch {
            // The values are copied with toList first, so a callback that registers or removes a
            // key during dispatch does not change the map while it is being iterated.
            eventListenerMap.values.toList().forEach { it(eventName, body) }
        }
    }

    internal val sdkTargetListener: NXPSdkTargetListener = NXPSdkTargetListener { sdkName, body ->
        CoroutineScope(Dispatchers.Main).launch {
            sdkTargetListenerMap.values.toList().forEach { it(sdkName, body) }
        }
    }

    internal val processLifecycleObserver: NXPProcessLifecycleObserver = object : NXPProcessLifecycleObserver() {
            override fun onPause() {
                ToyLog.dd("Livestream processLifecycleObserver : onPause")
                // Disconnects only when the bridge reports active, and reconnects on resume only
                // when it reports exactly LS_FAIL; any other status leaves the connection alone.
                if (useIM && NXPLivestreamAndroid.IsActive() == LS_SUCCESS) {
                    disconnect()
                }
            }

            override fun onResume() {
                ToyLog.dd("Livestream processLifecycleObserver : onResume")
                if (useIM && NXPLivestreamAndroid.IsActive() == LS_FAIL) {
                    connect()
                }
            }
        }

    internal val sessionObserver: NXPToySessionObserver = object : NXPToySessionObserver {
        override fun onChange(toySession: NXToySession?) {
            toySession?.let {
                // On a user switch the old user's subscriptions are cleared before the id is
                // replaced; for the same user, such as a token refresh, only the token is
                // re-attached.
                if (userId != toySession.userId) {
                    NXPLivestreamAndroid.ClearSubscribeList()
                    userId = toySession.userId
                }
                authenticationToken(toySession.nptoken)
            } ?: run {
                // A null session is treated as a logout: subscriptions are cleared, the stored id
                // is reset and an empty token is attached.
                NXPLivestreamAndroid.ClearSubscribeList()
                userId = ""
                authenticationToken("")
            }
        }

        override fun onUpdate(toySession: NXToySession) {
            authenticationToken(toySession.nptoken)
        }
    }

    internal fun authenticationToken(nptoken: String) {
        if (useIM) {
            val result = NXPLivestreamAndroid.AttachAuth(LS_AUTH_TYPE_NP_TOKEN, nptoken)
            // The auth-change listener is registered only after AttachAuth returns 1; any other
            // code returns silently with nothing logged.
            if (LS_SUCCESS != result){
                return
            }
            NXPLivestreamAndroid.registerChangedAuthListener { authResult ->
                ToyLog.dd("Livestream Token Auth result : $authResult")
            }
        }
    }

    internal fun configSetup(context: Context, countryCode: String, localeCode: String): Int {
        val serviceName = NXPApplicationConfigManager.getInstance().serviceId
        // Dashes are stripped and letters uppercased, so "ab-cd" becomes "ABCD"; Locale.ROOT keeps
        // the case mapping independent of the device language.
        val deviceId = NXToyCommonPreferenceController.getInstance().uuid
            .replace("-", "").uppercase(Locale.ROOT)
        val packageName = NXPackageUtil.getApplicationId(context)
        // Any environment other than Live is reported as "test".
        val environmentType = if (NXPApplicationConfigManager.getInstance().serverEnvironment == NXPApplicationConfigInterface.ServerEnvironment.Live) "live" else "test"

        val result = NXPLivestreamAndroid.ConfigSetup(serviceName, deviceId, "android", "mobile", packageName, environmentType)
        // Country and locale are set even when ConfigSetup fails; only the ConfigSetup result is
        // returned.
        NXPLivestreamAndroid.SetCountry(countryCode)
        NXPLivestreamAndroid.SetLocale(localeCode)
        return result
    }

    internal fun connect() {
        if (useIM) {
            NXPLivestreamAndroid.Connect()
        }
    }

    private fun disconnect() {
        if (useIM) {
            NXPLivestreamAndroid.Disconnect()
        }
    }

    fun initialize(context: Context, isEnabled: Boolean, countryCode: String, localeCode: String, runnable: Runnable) {
        // The setup runs off the main thread, but the caller's runnable always runs on the main
        // thread afterwards, even when the feature is disabled or config setup fails.
        CoroutineScope(Dispatchers.IO).launch {
            useIM = isEnabled

            if (useIM) {
                // 0. IM setting
                NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(processLifecycleObserver)
                NXToySessionManager.getInstance().addToySessionObserver(sessionObserver)
                NXPUserPreference.initialize(context)

                // 1. Listener Setting
                NXPLivestreamAndroid.registerListener(eventListener)
                NXPLivestreamAndroid.registerSdkTargetListener(sdkTargetListener)

                // 2. Client Config Setting
                val result = configSetup(context, countryCode, localeCode)
                if (LS_SUCCESS != result) {
                    ToyLog.dd("Fail to livestream config setup.")
                } else {
                    // 3. Livestream Connect
                    connect()
                    // An empty token is attached at first; the session observer attaches the real
                    // one when a session is reported.
                    authenticationToken("")
                }
            }
            withContext(Dispatchers.Main) {
                runnable.run()
            }
        }
    }

    fun notifyConnectGame(worldID: String, channelID: String): Int {
        var result = LS_FAIL
        // Returns 0 when the feature is disabled or the bridge reports inactive; otherwise it
        // returns the native result.
        if (useIM && NXPLivestreamAndroid.IsActive() != LS_FAIL) {
            val serviceId = NXPApplicationConfigManager.getInstance().serviceId
            result = NXPLivestreamAndroid.NotifyConnectGame(serviceId, worldID, channelID)
            ToyLog.dd("NotifyConnectGame result : $result")
        }
        return result
    }

    fun registerEvent(key: String, listener: ((eventName: String, body: String) -> Unit)?) {
        // A non-null listener adds or replaces the entry for the key, null removes it, and null
        // for an unknown key does nothing.
        if (eventListenerMap.containsKey(key)) {
            if (listener != null) {
                eventListenerMap[key] = listener
            } else {
                eventListenerMap.remove(key)
            }
        } else {
            listener?.let {
                eventListenerMap[key] = it
            }
        }
    }

    fun registerSdkTargetEvent(key: String, listener: ((sdk: String, body: String) -> Unit)?) {
        // Same add, replace or remove rules as registerEvent, applied to the SDK-target map.
        if (sdkTargetListenerMap.containsKey(key)) {
            if (listener != null) {
                sdkTargetListenerMap[key] = listener
            } else {
                sdkTargetListenerMap.remove(key)
            }
        } else {
            listener?.let {
                sdkTargetListenerMap[key] = it
            }
        }
    }

    fun subscribe(body: String): Int {
        var result = LS_FAIL
        if (useIM && NXPLivestreamAndroid.IsActive() != LS_FAIL) {
            result = NXPLivestreamAndroid.SubscribeStream(body)
            ToyLog.dd("SubscribeLivestream result : $result")
        }
        return result
    }

    fun subscribeSdkTarget(streamName: String): Int {
        // Unlike subscribe, this checks only useIM and calls the bridge without checking IsActive.
        if (!useIM) return LS_FAIL
        val result = NXPLivestreamAndroid.SubscribeStreamSdkTarget(streamName)
        ToyLog.dd("SubscribeStreamSdkTarget result : $result")
        return result
    }

    fun unsubscribe(body: String): Int {
        var result = LS_FAIL
        // Mirrors subscribe: returns 0 without calling the bridge unless the feature is enabled
        // and the bridge is not inactive.
        if (useIM && NXPLivestreamAndroid.IsActive() != LS_FAIL) {
            result = NXPLivestreamAndroid.UnsubscribeStream(body)
            ToyLog.dd("UnsubscribeLivestream result : $result")
        }
        return result
    }
}
