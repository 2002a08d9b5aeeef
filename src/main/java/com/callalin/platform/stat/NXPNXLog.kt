/*
 * A Kotlin object that wraps NXDAnalytics for the rest of the SDK. onApplicationCreated builds an
 * NXDGameClientInfo from NXPApplicationConfigManager and the default locale, initializes the data
 * SDK with it, and adds a LifecycleLogger to the process lifecycle. onLifecycleStateChanged
 * restarts the log sender on ON_STOP. Most other calls forward their arguments to the matching
 * NXDAnalytics method, with an AnalyticsCallback built from a fixed number per call and the
 * caller's listener. notifyResult wraps an NXDAnalyticsResult as an NPAnalyticsResult for a
 * listener.
 */
package com.callalin.platform.stat

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.NXDGameClientInfo
import com.callalin.datasdk.core.NPALogManager
import com.callalin.datasdk.util.DataSDKVersion
import com.callalin.datasdk.util.NPAConvertUtil
import com.callalin.platform.stat.result.NPAnalyticsResult
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The SDK's entry to the data SDK (NXDAnalytics): starts it from the app's analytics settings
 * when the application is created, and forwards the SDK's logs. A listener gets each result as
 * an NPAnalyticsResult.
 */
object NXPNXLog {
    /**
     * Period given to restartLogSender together with TimeUnit.SECONDS, so the value means 30
     * seconds.
     */
    private const val LOG_SEND_PERIOD_SECONDS = 30L
    /**
     * Key under which the offline-mode setting is put into the custom config map.
     */
    private const val KEY_OFFLINE_MODE = "offlinemode"
    /**
     * Group name that the two-argument sendFunnel uses.
     */
    private const val DEFAULT_FUNNEL_GROUP = "default"

    /**
     * The log host comes from the analytics region host setting; it may carry a scheme
     * (http://127.0.0.1:port) to reach a server other than https. The data SDK starts once in a
     * process; each start of the application points its sender at the host configured then.
     */
    @JvmStatic
    fun onApplicationCreated(application: Application) {
        val config = NXPApplicationConfigManager.getInstance()
        // Parses the stored custom config string into a mutable HashMap copy, so the puts below
        // never touch the parser's own map. An empty string skips parsing and starts from an empty
        // map.
        val customConfig: MutableMap<String, Any> = config.analyticsCustomConfig
            .takeIf { it.isNotEmpty() }?.let { HashMap(NPAConvertUtil.convertStringToMap(it)) } ?: HashMap()
        // Only a non-null offline mode is added, and it overwrites any offlinemode key the parsed
        // config already had; for example, {a=1} with offline mode true becomes {a=1,
        // offlinemode=true}.
        config.analyticsOfflineMode?.let { customConfig[KEY_OFFLINE_MODE] = it }
        val gameClientInfo = NXDGameClientInfo().apply {
            serviceId = config.analyticsServiceID
            regionDomain = config.analyticsRegionHost
            nxlogVersion = DataSDKVersion.VERSION
            // Country and locale come from the JVM default locale at this moment; for example,
            // en_US gives countryName US and appLocale en_US.
            countryName = Locale.getDefault().country
            appLocale = Locale.getDefault().toString()
            // An empty map is passed as null, so no custom config is given when neither source
            // supplied an entry.
            this.customConfig = customConfig.takeIf { it.isNotEmpty() }
        }
        NXDAnalytics.initialize(application, gameClientInfo)
        // The log host is set only after initialize and only for a non-null, non-empty region
        // domain, so a blank setting leaves the manager's host as it was.
        gameClientInfo.regionDomain?.takeIf { it.isNotEmpty() }?.let { NPALogManager.getInstance().setLogHost(it) }
        // Observes the whole process lifecycle rather than one activity; each call of
        // onApplicationCreated adds another observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleLogger())
    }

    /**
     * When the app goes to the background the sender is restarted, which sends the stored logs at
     * once.
     */
    @JvmStatic
    fun onLifecycleStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_STOP acts; every other event is ignored.
        if (event == Lifecycle.Event.ON_STOP) {
            NXDAnalytics.restartLogSender(LOG_SEND_PERIOD_SECONDS, TimeUnit.SECONDS)
        }
    }

    @JvmStatic
    fun handleWafError(errorCode: Int) {
        // Records the WAF error under its code with a fixed comment and no result callback.
        NXDAnalytics.enqueueErrorLog(errorCode, "WAF error")
    }

    @JvmStatic
    fun setAppLocale(localeCode: String) {
        NXDAnalytics.setAppLocale(localeCode)
    }

    @JvmStatic
    @JvmOverloads
    fun sendNXLog(type: String?, log: String?, listener: NXPAnalyticsListener? = null) {
        // Takes the same path as enqueueLog, but with callback number 11 instead of 2; through
        // JvmOverloads, Java callers may omit the listener, which then defaults to null.
        NXDAnalytics.enqueueLog(type, log, AnalyticsCallback(11, listener))
    }

    @JvmStatic
    fun assignInfoUser(key: String?, value: Any?, listener: NXPAnalyticsListener?) {
        // Each forwarding method tags its AnalyticsCallback with its own number from 0 to 15 and
        // passes a null listener through unchanged.
        NXDAnalytics.assignInfoUser(key, value, AnalyticsCallback(0, listener))
    }

    @JvmStatic
    fun enqueueErrorLog(errorCode: Int, comment: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.enqueueErrorLog(errorCode, comment, AnalyticsCallback(1, listener))
    }

    @JvmStatic
    fun enqueueLog(type: String?, body: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.enqueueLog(type, body, AnalyticsCallback(2, listener))
    }

    @JvmStatic
    fun enqueueLogOnlyOnce(type: String?, body: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.enqueueLogOnlyOnce(type, body, AnalyticsCallback(3, listener))
    }

    @JvmStatic
    fun enqueueStageLog(stageCode: Int, comment: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.enqueueStageLog(stageCode, comment, AnalyticsCallback(4, listener))
    }

    @JvmStatic
    fun enqueueSystemInfoLog(extras: Any?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.enqueueSystemInfoLog(extras, AnalyticsCallback(5, listener))
    }

    @JvmStatic
    fun removeExtraCommonField(key: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.removeExtraCommonField(key, AnalyticsCallback(6, listener))
    }

    @JvmStatic
    fun removeInfoUserLogBody(listener: NXPAnalyticsListener?) {
        NXDAnalytics.removeInfoUserLogBody(AnalyticsCallback(7, listener))
    }

    @JvmStatic
    fun sendDevLog(level: Int, message: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.enqueueDevLog(level, message, AnalyticsCallback(8, listener))
    }

    /**
     * A funnel step inside a group; sendFunnel(funnel, listener) puts it in the default group.
     */
    @JvmStatic
    fun sendFunnel(group: String?, funnel: String?, listener: NXPAnalyticsListener?) {
        // Uses callback number 9, while the default-group overload uses 10, although both call
        // enqueueFunnelLog.
        NXDAnalytics.enqueueFunnelLog(group, funnel, AnalyticsCallback(9, listener))
    }

    @JvmStatic
    fun sendFunnel(funnel: String?, listener: NXPAnalyticsListener?) {
        // Fills in the default group; for example, sendFunnel("tutorial", l) sends group default
        // and funnel tutorial.
        NXDAnalytics.enqueueFunnelLog(DEFAULT_FUNNEL_GROUP, funnel, AnalyticsCallback(10, listener))
    }

    @JvmStatic
    fun setCurrentGameState(state: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.setCurrGameState(state, AnalyticsCallback(12, listener))
    }

    @JvmStatic
    fun setDevLogLevel(level: Int, listener: NXPAnalyticsListener?) {
        NXDAnalytics.setDevLogLevel(level, AnalyticsCallback(13, listener))
    }

    @JvmStatic
    fun setExtraCommonField(key: String?, value: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.setExtraCommonField(key, value, AnalyticsCallback(14, listener))
    }

    @JvmStatic
    fun setUserExtraInfo(key: String?, value: String?, listener: NXPAnalyticsListener?) {
        NXDAnalytics.setUserExtraInfo(key, value, AnalyticsCallback(15, listener))
    }

    /**
     * Hands the result to the listener, if there is one.
     */
    @JvmStatic
    fun notifyResult(listener: NXPAnalyticsListener?, result: NXDAnalyticsResult) {
        // With a null listener, the result is dropped and no NPAnalyticsResult is built.
        listener?.onComplete(NPAnalyticsResult(result))
    }
}
