/*
 * Handles FCM token and message callbacks. A new token is stored, then registered through NUIPush.
 * onMessageReceived copies the message data into a Bundle. Messages without the sender key go to
 * notifyOtherNotification. All other messages become a NUINotificationMessage, which is either
 * deferred by an alarm when activity detection asks for a delay, or passed to notifyNotification.
 * That method logs the receipt, then picks the foreground or background path. Engine-specific work
 * goes to a delegate, NUIFcmEngineImpl or NUIFcmNativeImpl, chosen once from NXPEngine.isEngine.
 */
package com.callalin.platform.ui.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.google.firebase.messaging.RemoteMessage
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.android.NXPEngine
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.push.interfaces.FcmInterface
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationStyleInfo

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.push.NPUserActivityReceiver

import kotlin.jvm.JvmOverloads

import org.json.JSONException

class NUIBaseFcmMessagingServiceImpl : FcmInterface {
    /**
     * The lazy delegate is chosen on first use. If NXPEngine.isEngine changes later, the choice
     * does not change.
     */
    private val fcmInterface: FcmInterface by lazy {
        if (NXPEngine.isEngine) NUIFcmEngineImpl(this) else NUIFcmNativeImpl(this)
    }

    /**
     * Only messages whose data contains this key are built into a notification message directly.
     */
    private val KEY_SENDER = "senderNPSN"

    companion object {
        /**
         * This is process-wide and shared by all instances. Every onMessageReceived call
         * overwrites it, and a call without a custom intent sets it to null.
         */
        var customPushIntent: Intent? = null
    }

    fun onNewToken(context: Context, token: String) {
        ToyLog.dd("Notification.onNewToken, token:$token")
        NUIFcmUtil().storeRegistrationToken(context, token)
        NUIPush.getInstance().registerPush(context, token, null)
    }

    @JvmOverloads
    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage, customIntent: Intent? = null) {
        ToyLog.dd("onMessageReceived: $remoteMessage")

        customPushIntent = customIntent?.apply {
            // The class loader is set only for intents with an explicit component, so their extras
            // are unparcelled with the app's class loader.
            if (component != null) {
                setExtrasClassLoader(context.classLoader)
            }
        }

        val messageBundle = Bundle()
        val data = remoteMessage.data
        for ((key, value) in data) {
            messageBundle.putString(key, value)
        }

        remoteMessage.messageId?.let {
            if(it.isNotEmpty()) {
                // The message id is stored only when it is present and not empty.
                messageBundle.putString("google.message_id", it)
            }
        }

        // Data that is empty or has no sender key never reaches the activity-detection check.
        if (messageBundle.isEmpty || !messageBundle.containsKey(KEY_SENDER)) {
            ToyLog.d(Push.PUSH, "Message bundle is empty")
            notifyOtherNotification(context, messageBundle, data)
            return
        }

        val message = NUINotificationMessage.from(context, messageBundle)
        // If JSON conversion returns null, the stored original JSON falls back to "{}".
        message.originalJson = NXPJsonUtil.toJsonString(data).run {
            this?:"{}"
        }

        //activity detection
        if ("1" == message.useActivity
            && NUIUserActivityDetection().isPushDelay(context)) {

            // The method returns only when the alarm and the saved record both succeed. If
            // saveRemotePush returns false, the message is shown right away below.
            if (saveRemotePush(context, message, messageBundle)) {
                return
            }
        }

        notifyNotification(
            context, message, messageBundle,
            NUIActivityDetectionLogInfo(), true
        )
    }

    /**
     * The receipt is logged first, whether or not a notification is then shown.
     */
    fun notifyNotification(context: Context, message: NUINotificationMessage,
        bundle: Bundle, activityDetectionInfo: NUIActivityDetectionLogInfo, isRemotePush: Boolean
    ){
        // push log
        NUIPush.getInstance().onPushReceive(context, message, activityDetectionInfo)

        if (NXApplicationUtil.isRunningForeground(context)) {
            ToyLog.d(Push.PUSH, "Received message on foreground.")
            if (NXPEngine.isEngine) {
                ToyLog.d(Push.PUSH, "Engine received notification. message is " + bundle)
                fcmInterface.notifyNotification(context, message, bundle)
                return
            }
            ToyLog.d(Push.PUSH, "Native App received notification.")
            // In the foreground, a native app shows the message only if isForeground is "1" or
            // isForce is set. Otherwise the message is only logged.
            if("1" == message.isForeground || message.isForce) {
                notifyNotification(context, message, bundle, isRemotePush)
            }
        } else { //background
            ToyLog.d(
                Push.PUSH,
                "Received notification on Background. messageData length : " + bundle.keySet().size + ", messageData : " + bundle
            )
            // In the background, every message is shown.
            notifyNotification(context, message, bundle, isRemotePush)
        }
    }

    fun notifyNotification(context: Context, message: NUINotificationMessage, bundle: Bundle, isRemotePush: Boolean) {
        // The work runs in a new IO-dispatcher scope that nothing keeps a handle to. The method
        // returns before the notification is posted, and the work cannot be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            val builder = NUINotificationBuilder(context)
            val style = message.styleInfo

            // Banner-style messages get their own group, e.g. group "event" becomes
            // "event.banner". A null style counts as not a banner.
            if (style?.styleType != NUINotificationStyleInfo.StyleType.Banner) {
                builder.setGroup(message.group)
            } else {
                builder.setGroup("${message.group}.banner")
            }

            // The same id from shared preferences goes to both the builder and the notify call.
            val currentNotificationId = NUINotificationSharedPreferenceUtils.getCurrentNotificationId(context)
            NUINotificationManager.notify(
                context = context,
                notification = builder.build(context, message, isRemotePush, currentNotificationId),
                notificationId = currentNotificationId
            )
        }
    }

    override fun notifyNotification(context: Context, msg: NUINotificationMessage, extra: Bundle) {
        fcmInterface.notifyNotification(context, msg, extra)
    }

    fun notify(context: Context, msg: NUINotificationMessage, extra: Bundle) {
        ToyLog.d(Push.PUSH, "Call Engine notifyNotification")
        // Does the same as the override above, plus a log line.
        fcmInterface.notifyNotification(context, msg, extra)
    }

    @Throws(JSONException::class)
    override fun onLocalPush(
        context: Context,
        bundle: Bundle,
        message: NUINotificationMessage
    ) {
        fcmInterface.onLocalPush(context, bundle, message)
    }

    private fun notifyOtherNotification(context: Context, messageBundle: Bundle, messageData: Map<String, String>) {
        // All of this path runs only when the boolean app metadata flag is true. In the foreground
        // the JSON goes to NUIUnity and nothing is shown.
        if (NXApplicationUtil.getAppMetaDataTypeBoolean(context, "useTapjoyNoti")) {
            val jsonObject = NXPJsonUtil.toJsonString(messageData)
            if (NXApplicationUtil.isRunningForeground(context)) {
                NUIUnity.unitySendMessage("NPAccount", "OnMessageReceived", jsonObject)
                return
            }

            val body = messageBundle.getString("body", "")
            // If the body is missing or empty, the "message" value is copied into "body" before
            // the message is built.
            if (body.isNullOrEmpty()) {
                val message: String = messageBundle.getString("message", "")
                messageBundle.putString("body", message)
            }

            // This calls the show step directly, so it skips onPushReceive logging and the
            // foreground check.
            notifyNotification(context, NUINotificationMessage.from(context, messageBundle), messageBundle, true)
        }
    }

    private fun saveRemotePush(
        context: Context,
        message: NUINotificationMessage,
        messageBundle: Bundle
    ): Boolean {
        //get Time
        val dateFormat = "HHmmss"
        // The id is the time of day, e.g. 14:05:09 gives "140509". As an Int, 140509 is the
        // request code, and the string is the key the record is saved under.
        val pushID = NXPDateUtil.getCurrentTimeFormat(dateFormat)

        //set alarm 1 hours later
        val repeatTime = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, 1)
        }

        //Receive BroadcastReceiver when the alarm fires
        val action: Int = NPUserActivityReceiver.DEFAULT_CODE
        val intent = Intent(context, NPUserActivityReceiver::class.java)
        intent.putExtra("pushId", pushID)
        // FLAG_IMMUTABLE is added from Android S, where a PendingIntent must state whether it is
        // mutable.
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            pushID.toInt(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )

        //set AlarmManager
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        try {
            // From S on, the alarm is exact only if exact alarms are allowed; otherwise it is
            // inexact. Before S it is always exact and can fire while idle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (manager.canScheduleExactAlarms()) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, repeatTime.getTimeInMillis(), alarmIntent)
                } else {
                    manager.set(AlarmManager.RTC_WAKEUP, repeatTime.getTimeInMillis(), alarmIntent)
                }
            } else {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, repeatTime.getTimeInMillis(), alarmIntent)
            }

            val activityDetectionLog = NUIActivityDetectionLogInfo(
                isActivityDetection = true,
                serverToClientTime = NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0),
                previousActionInfo = NUIUserActivitySharedPreference(context).getPreviousActionInfo()
            )
            // The bundle is turned back into a map, and null values become "".
            val data = messageBundle.keySet().associateWith { messageBundle.getString(it) ?: "" }
            ToyLog.d(Push.ACTIVITY_DETECTION_PUSH, "[$pushID] Saved push info : $activityDetectionLog")
            // The saved key matches the intent's pushId extra, which links the alarm to this
            // record.
            NUIUserActivitySharedPreference(context).savePushInfo(
                pushID,
                NUIPushInfo(
                    message = message,
                    bundleMap = data,
                    activityDetectionLogInfo = activityDetectionLog
                )
            )
        } catch (e: Exception) {
            // Any failure returns false, and onMessageReceived then shows the notification at
            // once.
            ToyLog.e(Push.ACTIVITY_DETECTION_PUSH, "Catch exception when registering an alarm. exception message is ${e.message}")
            return false
        }

        // True means the push was deferred and must not be shown now.
        return true
    }

}
