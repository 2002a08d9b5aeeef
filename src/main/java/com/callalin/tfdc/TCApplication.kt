package com.callalin.tfdc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Bundle
import com.callalin.core.android.NXPApplicationManager
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.util.NXLog
import java.lang.ref.WeakReference
import kr.co.callalin.npaccount.NPAccount

/**
 * 앱의 Application 클래스입니다. SDK 의 애플리케이션 매니저를 시작하고 네트워크 감지를 등록합니다.
 */
class TCApplication : Application() {

    companion object {
        @JvmField
        var instance: TCApplication? = null

        /**
         * Set once the app meta list has been received and accepted (StartupCallback).
         */
        @JvmField
        var isAppMetaLoaded = false

        fun getInstance(): TCApplication = instance!!

        fun isDebug(): Boolean = (getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        fun getString(resId: Int): String? = instance?.getString(resId)

        fun getResString(resId: Int): String = getInstance().resources.getString(resId)

        /**
         * The activity last resumed, or null when none is alive.
         */
        fun getActivity(): Activity? = getInstance().currentActivity?.get()

        /**
         * The user's country as the SDK located it (empty until the SDK knows one).
         */
        fun getCountrySet(): Set<String> =
            runCatching { setOfNotNull(NPAccount.getInstance()?.countryLetterCode?.takeIf { it.isNotBlank() }) }
                .getOrDefault(emptySet())
    }

    /**
     * 게임 SDK 의 진행 상태입니다.
     */
    object GsSdkInfo {
        /**
         * Set when the game SDK is started (login); the main screen and the user info request read it.
         */
        @JvmField
        var isStarted = false

        @JvmField
        var pushInitialized = false

        /**
         * Set once the main promotion banner has been checked; it is not requested again.
         */
        @JvmField
        var isMainBannerChecked = false
    }

    object AppStoreInfo {
        @JvmField
        var autoTimeAlertShown = false
    }

    private var currentActivity: WeakReference<Activity>? = null

    var isGameAccountLoaded = false
        private set

    fun setGameAccountLoaded(loaded: Boolean) {
        isGameAccountLoaded = loaded
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        NXPApplicationManager.onCreate(this)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity?.get() === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })

        // The detector reads connectivity through _cm, and hears of network changes from here on.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        NXNetworkDetector.getInstance().run {
            _cm = cm
            runCatching { cm.registerDefaultNetworkCallback(this) }
                .onFailure { NXLog.error("registerDefaultNetworkCallback : $it") }
        }
    }
}
