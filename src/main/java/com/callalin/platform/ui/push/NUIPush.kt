package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.NXPFinalizer
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushService
import com.callalin.platform.ui.push.interfaces.NUIPushSetting
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

private val NXPATCHER_PUSH_KEY = "nxpatcher_local_push_click_event_extra"
/**
 * A fully qualified class name kept as text, so a class rename will not update it.
 */
private val UNREAL_MAIN_ACTIVITY_CLASS_NAME = "com.epicgames.ue4.GameActivity"

/**
 * Push entry point of the SDK: token registration, receive/click events, push policy and the push
 * settings menu. One instance per process; NXPDisposalUtil drops it through finalizer.
 */
class NUIPush private constructor() {
    private val service: NUIPushService = NUIPushServiceImplV2()
    private val setting: NUIPushSetting = NUIPushSettingImplV2()
    private var sessionObserver: NXPToySessionObserver? = null

    companion object {
        @Volatile
        private var instance: NUIPush? = null

        @JvmField
        val finalizer: NXPFinalizer = NUIPushFinalizer()

        @JvmStatic
        fun getInstance(): NUIPush = instance ?: synchronized(this) {
            instance ?: NUIPush().also { instance = it }
        }

        @JvmStatic
        fun onFinalize() {
            instance?.sessionObserver?.let { NXToySessionManager.getInstance().removeToySessionObserver(it) }
            instance = null
        }
    }

    /**
     * Registers the push token with the push server for the current session's npToken. A
     * registration already sent today for the same token, npToken, locale and country is not sent
     * again.
     */
    @JvmOverloads
    fun registerPush(context: Context, pushToken: String, listener: ((NUIError?) -> Unit)? = null) {
        val npToken = NXToySessionManager.getInstance().validSession?.nptoken
        if (service.hasCache(context, pushToken, npToken)) {
            ToyLog.d(Push.PUSH, "Push registration is cached.")
            listener?.invoke(NUIError(0, ""))
            return
        }
        service.registerPush(context, pushToken, npToken, listener)
    }

    /**
     * Drops this device's push registration: the FCM token is deleted and the stored token and
     * registration cache are cleared, so no push reaches the device until pushInit runs again.
     */
    fun unregisterPush(context: Context, listener: ((NUIError?) -> Unit)?) {
        NUIFcmUtil.deleteInstanceId(false)
        NUIFcmUtil().storeRegistrationToken(context, null)
        NXToyCommonPreferenceController.getInstance().removePushRegistrationConditionalValues()
        listener?.invoke(NUIError(0, ""))
    }

    fun getDeviceNotificationStatus(context: Context): NUIDeviceNotificationStatus =
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) NUIDeviceNotificationStatus.Authorized
        else NUIDeviceNotificationStatus.Denied

    /**
     * Opens the system's notification settings of this app.
     */
    fun openDeviceNotificationSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
    }

    /**
     * Re-registers the stored token whenever the session changes, so the server links it to the
     * signed-in user. Added once.
     */
    fun addSessionObserver(context: Context) {
        if (sessionObserver != null) return
        val applicationContext = context.applicationContext
        val observer = object : NXPToySessionObserver {
            override fun onChange(session: NXToySession?) = registerStoredToken()

            override fun onUpdate(session: NXToySession) = registerStoredToken()

            private fun registerStoredToken() {
                val token = NUIFcmUtil().getRegistrationToken(applicationContext)
                if (token.isNotEmpty()) registerPush(applicationContext, token)
            }
        }
        sessionObserver = observer
        NXToySessionManager.getInstance().addToySessionObserver(observer)
    }

    fun onPushReceive(context: Context, message: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo) {
        service.handlePushReceiveEvent(context, message, activityDetectionInfo)
    }

    /**
     * Sends the click ack of a remote push that opened this activity (the extras that
     * NUINotificationIntentBuilder put on the launch intent). The extra is removed so it is sent once.
     */
    fun onPushClick(activity: Activity) {
        val intent = activity.intent ?: return
        val bundle = intent.getBundleExtra(NUINotificationIntentBuilder.TOY_PUSH_CLICK_EVENT_EXTRA) ?: return
        intent.removeExtra(NUINotificationIntentBuilder.TOY_PUSH_CLICK_EVENT_EXTRA)
        service.handlePushClickEvent(activity.applicationContext, bundle)
    }

    fun getPolicy(context: Context, listener: ((NUIError?, NUIPushPolicies?) -> Unit)?) {
        setting.getPolicy(context, listener)
    }

    fun setPolicy(context: Context, policies: NUIPushPolicies, listener: ((NUIError?) -> Unit)?) {
        setting.setPolicy(context, policies, NUIFcmUtil().getRegistrationToken(context), listener)
    }

    fun showPushSettingDialog(
        activity: Activity,
        policyHandler: PolicyManagerDelegate,
        termsHandler: TermsManagerDelegate,
        environment: NXPAuthenticationEnvironment,
        menuOption: NUIPushMenuOption?,
        closeCallback: ((NUIError?) -> Unit)?
    ) {
        NUIPushMenuImplV2().showMenu(activity, setting, policyHandler, termsHandler, environment, menuOption, closeCallback)
    }
}
