/*
 * Registers Google Play services activity-transition updates after a permission flow, then turns
 * the resulting broadcasts into deferred push notifications. Pushes waiting in
 * NUIUserActivitySharedPreference are shown in one of three ways: on any change in the detected
 * activity list (ALWAYS_CHANGE_POINT), on a stored before/after activity pair
 * (SPECIFIC_CHANGE_POINT), or by an alarm when an hour since the push was saved runs out.
 * requestActivityDetection has to succeed first, because it stores the registration result, the
 * notification type and the conditions that isPushDelay and onReceive read. onReceive handles both
 * transition broadcasts and alarm broadcasts that carry a "pushId" extra. A push is removed from
 * storage once it has been shown.
 */
package com.callalin.platform.ui.push

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.push.model.NUIActivityDetectionCondition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kr.co.callalin.npaccount.push.NPUserActivityReceiver

/**
 * The class has no mutable state of its own. Every method builds a fresh
 * NUIUserActivitySharedPreference, so all state lives in storage.
 */
class NUIUserActivityDetection {

    /**
     * NXLog type under which sendActivityPermissionNXLog reports the user's permission decision.
     */
    private val KEY_NXLOG_GS_ACTIVITY_RECOGNITION_AGREE_TYPE = "GameScale_ActivityRecognitionAgree"
    /**
     * onReceive compares the stored notification type against these two values. With any other
     * stored type, transition broadcasts only log their events and show nothing.
     */
    private val NOTI_TYPE_ALWAYS_CHANGE_POINT = "ALWAYS_CHANGE_POINT"
    private val NOTI_TYPE_SPECIFIC_CHANGE_POINT = "SPECIFIC_CHANGE_POINT"
    /**
     * Action of the intent handed to requestActivityTransitionUpdates. The explicit component aims
     * the broadcast at NPUserActivityReceiver.
     */
    internal val ACTION_TRANSITION_RECEIVER = "android.intent.action.ACTION_TRANSITION_RECEIVER"

    /**
     * Cross product built by flatMap: ENTER and EXIT for each of six activity types, giving twelve
     * transitions in one request.
     */
    internal val activityTransitionList = listOf(
        DetectedActivity.IN_VEHICLE,
        DetectedActivity.ON_BICYCLE,
        DetectedActivity.STILL,
        DetectedActivity.WALKING,
        DetectedActivity.RUNNING,
        DetectedActivity.ON_FOOT
    ).flatMap { activity ->
        listOf(
            ActivityTransition.ACTIVITY_TRANSITION_ENTER,
            ActivityTransition.ACTIVITY_TRANSITION_EXIT
        ).map { transition ->
            ActivityTransition.Builder()
                .setActivityType(activity)
                .setActivityTransition(transition)
                .build()
        }
    }

    /**
     * Joins only the activity names, e.g. events for STILL then WALKING give "[STILL,WALKING]".
     * ENTER and EXIT are not encoded, so an EXIT of STILL and an ENTER of STILL produce the same
     * text. This string is also what gets stored as the previous action.
     */
    private fun getActivityInfo(events: List<ActivityTransitionEvent>): String {
        return events.joinToString(",", "[", "]") {
            getActivityType(it.activityType)
        }
    }

    /**
     * Types not listed here, including any new Play services types, map to an empty string.
     */
    private fun getActivityType(type : Int) : String{
        return when (type) {
            DetectedActivity.IN_VEHICLE -> "IN_VEHICLE"
            DetectedActivity.ON_BICYCLE -> "ON_BICYCLE"
            DetectedActivity.ON_FOOT -> "ON_FOOT"
            DetectedActivity.STILL -> "STILL"
            DetectedActivity.UNKNOWN -> "UNKNOWN"
            DetectedActivity.TILTING -> "TILTING"
            DetectedActivity.WALKING -> "WALKING"
            DetectedActivity.RUNNING -> "RUNNING"
            else -> ""
        }
    }

    /**
     * Shows every stored push and then cancels its fallback alarm. The cancel only works because
     * this PendingIntent matches the one from notificationRestore: same receiver class and request
     * code key.toInt(). Intent matching ignores extras. The push ID must therefore parse as an
     * Int.
     */
    private fun notifyNotification(
        context: Context,
        previousAction: String,
        afterAction: String,
    ) {
        val sharedPreference = NUIUserActivitySharedPreference(context)

        val allPushInfo = sharedPreference.getPushInfoList()

        for (key in allPushInfo.keys) {
            notifyNotification(context, key, previousAction, afterAction, false)
            val intent = Intent(context, NPUserActivityReceiver::class.java)
            intent.putExtra("pushId", key)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                key.toInt(),
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Once both are cancelled, the hourly alarm for this push will not fire. If it still
            // arrived, the single-push overload would find the push already removed and do
            // nothing.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            try {
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
            } catch (e: Exception) {
                ToyLog.d(Push.PUSH, "AlarmManager.cancel() or PendingIntent.cancel() error message : " + e.message)
            }
        }
    }

    /**
     * Stamps the log info, shows the push and deletes it. An ID that is not stored does nothing,
     * so a second delivery for the same push, whether from a transition or an alarm, is a no-op.
     */
    private fun notifyNotification(
        context: Context,
        pushId: String,
        previousAction: String,
        afterAction: String,
        isPushTimeout: Boolean
    ) {
        val sharedPreference = NUIUserActivitySharedPreference(context)
        val pushInfo = sharedPreference.getPushInfoList()[pushId]

        if (pushInfo != null) {
            pushInfo.activityDetectionLogInfo.notificationTime =
                NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
            pushInfo.activityDetectionLogInfo.previousActionInfo = previousAction
            pushInfo.activityDetectionLogInfo.afterActionInfo = afterAction
            pushInfo.activityDetectionLogInfo.isPushTimeout = isPushTimeout

            val bundle = Bundle()
            for ((key, value) in pushInfo.bundleMap) {
                // Every value goes through toString(), so numbers and booleans reach the
                // notification bundle as text.
                bundle.putString(key, value.toString())
            }

            NUIBaseFcmMessagingServiceImpl().notifyNotification(
                context,
                pushInfo.message,
                bundle,
                pushInfo.activityDetectionLogInfo,
                true
            )
            // Removing the push only after showing it is what makes each push appear once.
            sharedPreference.removePushInfo(pushId)
        }
    }

    /**
     * listener runs as soon as the permission decision is known, whether or not registration was
     * attempted. It also runs before the Play services task completes, so the stored flags may not
     * be set yet when it runs.
     */
    @SuppressLint("MissingPermission")
    fun requestActivityDetection(
        activity: Activity,
        notificationType : String,
        activityDetectionString: String,
        listener: () -> Unit
    ) {
        showPermissionConfirmDialog(activity) { isActivityDetectionsAgreed ->
            if (isActivityDetectionsAgreed) {
                val intent = Intent(ACTION_TRANSITION_RECEIVER).apply {
                    component = ComponentName(activity.applicationContext, NPUserActivityReceiver::class.java)
                }
                // The request code is fixed at 0, so each registration replaces the previous
                // PendingIntent. From Android 12 (S), the intent must be mutable, because Play
                // services adds the transition result extras to it.
                val pendingIntent = PendingIntent.getBroadcast(
                    activity.applicationContext,
                    0,
                    intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )

                val sharedPreference =
                    NUIUserActivitySharedPreference(activity.applicationContext)

                val transitionRequest = ActivityTransitionRequest(activityTransitionList)
                val task = ActivityRecognition.getClient(activity)
                    .requestActivityTransitionUpdates(transitionRequest, pendingIntent)

                // The type and conditions are stored only after a successful registration. JSON
                // that does not parse becomes an empty list, and then SPECIFIC_CHANGE_POINT never
                // fires.
                task.addOnSuccessListener {
                    ToyLog.dd("User activity detection registration successful.")
                    sharedPreference.setRequestActivityDetectionResult(true)
                    sharedPreference.setNotificationType(notificationType)
                    sharedPreference.saveDetectionConditionList(
                        NXPJsonUtil.fromObject<List<NUIActivityDetectionCondition>>(activityDetectionString) ?: emptyList()
                    )
                }.addOnFailureListener {
                    handleRegistrationFailure(sharedPreference, it)
                }
            }
            listener()
        }
    }

    /**
     * Once the flag is true, no dialog is shown. The stored grant is reused and, on Android 10 (Q)
     * and later, rechecked against the runtime permission, which the user may have revoked in
     * settings.
     */
    private fun showPermissionConfirmDialog(
        activity: Activity,
        listener: (isActivityDetectionsAgreed: Boolean) -> Unit
    ) {
        val sharedPreference =
            NUIUserActivitySharedPreference(activity.applicationContext)
        if (sharedPreference.getFirstTimeAskingActivityDetection()) {
            var isGranted = sharedPreference.getGrantedActivityDetection()
            if (isGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isGranted = NUIRuntimePermission.checkGrantedPermission(
                    activity.applicationContext,
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
            }

            listener(isGranted)
            return
        }

        // Below Android 10 (Q), activity recognition is an install-time Play services permission.
        // If the manifest lacks it, the method records a denial without showing a dialog and
        // without setting the asked flag, so this check runs again on every call.
        val xmlActivityRecognitionPermission =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && !NUIRuntimePermission.isPermissionFromManifest(activity, "com.google.android.gms.permission.ACTIVITY_RECOGNITION")

        if (xmlActivityRecognitionPermission) {
            sharedPreference.setGrantedActivityDetection(false)
            listener(false)
            return
        }

        // Only decisions made through the dialog are logged. The stored-answer and manifest paths
        // send no NXLog.
        fun delegateListener(isPermissionGranted: Boolean) {
            sendActivityPermissionNXLog(isPermissionGranted)
            listener(isPermissionGranted)
        }

        // The stored grant reflects the confirm dialog, not the system prompt. On Android 10 (Q)
        // and later it can stay true after the system prompt is denied. Later reads recheck the
        // live permission, which covers this case.
        val permissionGroupListener = { result: NXToyResult ->
            val isGranted = result.errorCode == NXToyErrorCode.SUCCESS.code

            sharedPreference.setFirstTimeAskingActivityDetection(true)
            sharedPreference.setGrantedActivityDetection(isGranted)

            if (isGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NUIRuntimePermission.requestPermissionsWithoutExplanation(
                    activity,
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    NUIPermissionRequestCodes.REQUEST_USER_ACTIVITY_TRANSITION.code
                ) { _, _, grantedResult ->
                    delegateListener(grantedResult.isNotEmpty() && grantedResult[0] == PackageManager.PERMISSION_GRANTED)
                }
            } else {
                delegateListener(isGranted)
            }
        }

        NUIRuntimePermission.showPermissionConfirmDialog(
            activity,
            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
            permissionGroupListener
        )
    }

    private fun sendActivityPermissionNXLog(isActivityDetectionsAgreed: Boolean) {
        // compareTo(false) gives 1 for true and 0 for false, so the log carries a number rather
        // than a boolean.
        val permissionGrantResult = isActivityDetectionsAgreed.compareTo(false)

        val permissionGrantList = mapOf(
            "permissiongrantresult" to permissionGrantResult,
            "permissiongranttime" to NXPDateUtil.changeHour(
                null,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                0
            )
        )

        val permissionGrantJson = NXPJsonUtil.toJsonString(permissionGrantList)

        NXPNXLog.sendNXLog(KEY_NXLOG_GS_ACTIVITY_RECOGNITION_AGREE_TYPE, permissionGrantJson)
    }

    /**
     * A false registration result makes isPushDelay return false from then on, until a later
     * registration succeeds.
     */
    private fun handleRegistrationFailure(
        sharedPreference: NUIUserActivitySharedPreference,
        exception: Exception
    ) {
        ToyLog.e(
            Push.ACTIVITY_DETECTION_PUSH,
            "User activity detection registration failure : " + exception.localizedMessage
        )
        sharedPreference.setRequestActivityDetectionResult(false)
    }

    // Reschedules stored pushes; those saved more than an hour ago are dropped.
    fun notificationRestore(context: Context) {
        val sharedPreference = NUIUserActivitySharedPreference(context)
        // The current time and the saved times are parsed with this same formatter and time zone,
        // so any zone offset cancels out in the difference.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

        val currentTime = NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
        val currentCalendar = Calendar.getInstance()
        // This parse sits outside the per-push try. If it fails, the method ends before any push
        // is handled.
        currentCalendar.time = dateFormat.parse(currentTime)!!

        // Get all notifications.
        for ((key, value) in sharedPreference.getPushInfoList()) {
            try {
                val savedCalendar = Calendar.getInstance()
                savedCalendar.time = dateFormat.parse(value.activityDetectionLogInfo.serverToClientTime)!!

                // Compare saved notification registration time and current time.
                val differenceMilliSecond = currentCalendar.timeInMillis - savedCalendar.timeInMillis
                // toMinutes truncates, so 59 minutes 59 seconds counts as 59. At exactly 60 the
                // push is kept and the alarm is set for now. A saved time 10 minutes in the future
                // gives -10, which leads to a 70-minute alarm.
                val differenceMinute = TimeUnit.MILLISECONDS.toMinutes(differenceMilliSecond)

                ToyLog.dd("[$key] Time difference : $differenceMinute")

                // Pushes older than an hour are deleted without being shown.
                if (differenceMinute > 60) {
                    sharedPreference.removePushInfo(key)
                    continue;
                }

                // Create calendar to alarm notification.
                val calendar = Calendar.getInstance()
                // The alarm fires when the hour since the push was saved runs out. A push saved 20
                // minutes ago fires 40 minutes from now.
                calendar.add(Calendar.MINUTE, (60 - differenceMinute).toInt())
                val timeInMillis: Long = calendar.timeInMillis

                val alarmIntent = Intent(context, NPUserActivityReceiver::class.java)
                alarmIntent.putExtra("pushId", key)
                // The same request code and component as the cancel in notifyNotification.
                // AlarmManager replaces an alarm whose PendingIntent matches, so running restore
                // again reschedules each push instead of adding a second alarm.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    key.toInt(),
                    alarmIntent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )

                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // From Android 12 (S), setExactAndAllowWhileIdle throws without the exact-alarm
                // permission, so the code falls back to an inexact alarm. The system may defer
                // that alarm, and it may not fire while the device is idle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
                }
            } catch (e: Exception) {
                // A push with an unparseable time or a non-numeric ID is skipped, and the loop
                // goes on to the next push.
                e.printStackTrace()
            }
        }
    }


    /**
     * True only when detection is enabled, registration succeeded and the permission is granted.
     * On Android 10 (Q) and later, the permission is read live rather than taken from storage.
     */
    fun isPushDelay(context: Context): Boolean {

        val sharedPreference = NUIUserActivitySharedPreference(context)
        val enableActivityDetection = sharedPreference.getEnableActivityDetection()
        val requestActivityDetectionResult = sharedPreference.getRequestActivityDetectionResult()
        var isGrantedActivityDetection = sharedPreference.getGrantedActivityDetection()

        if (isGrantedActivityDetection && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isGrantedActivityDetection = NUIRuntimePermission.checkGrantedPermission(
                context,
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        }

        return enableActivityDetection && requestActivityDetectionResult && isGrantedActivityDetection
    }

    fun onReceive(context: Context, intent: Intent){
        val sharedPreference = NUIUserActivitySharedPreference(context)
        if (ActivityTransitionResult.hasResult(intent)) {
            val result = ActivityTransitionResult.extractResult(intent)
            result?.transitionEvents?.let {
                val activityInfo = getActivityInfo(it)
                ToyLog.dd("Activity transition events : $activityInfo")

                // Compares the whole batch string with the stored one. A change shows every stored
                // push, with the old and new strings as the before and after actions, and then the
                // new string is stored.
                if(sharedPreference.getNotificationType() == NOTI_TYPE_ALWAYS_CHANGE_POINT){
                    val prevActivityInfo = sharedPreference.getPreviousActionInfo()

                    if (activityInfo != prevActivityInfo) {
                        notifyNotification(context, prevActivityInfo, activityInfo)
                        sharedPreference.setPreviousActionInfo(activityInfo)
                    }
                }else if(sharedPreference.getNotificationType() == NOTI_TYPE_SPECIFIC_CHANGE_POINT){
                    // Each condition tracks one flag per event. An event matching before sets it,
                    // and any other type clears it. An event matching after while the flag is set
                    // fires the condition. For STILL→WALKING, the events [STILL, WALKING] fire it,
                    // but [STILL, RUNNING, WALKING] do not, because RUNNING clears the flag.
                    val detectionConditionList = sharedPreference.getDetectionConditionList()
                    for(it in it){
                        val activityType = getActivityType(it.activityType)

                        for (condition in detectionConditionList) {
                            if (condition.isPreviousActivityDetected && activityType == condition.after) {
                                // Fires with the condition's names rather than the actual events.
                                // It shows all stored pushes, and the break stops later conditions
                                // from seeing this event.
                                notifyNotification(context, condition.before, condition.after)
                                condition.isPreviousActivityDetected = false
                                break
                            }

                            when (activityType) {
                                condition.before -> condition.isPreviousActivityDetected = true
                                else -> condition.isPreviousActivityDetected = false
                            }
                        }
                    }

                    // The flags are saved, so a before/after pair split across two broadcasts
                    // still matches.
                    sharedPreference.saveDetectionConditionList(detectionConditionList)
                }
            }

        } else {
            // Alarm path. The push is shown as a timeout with after action "UNKNOWN". If it was
            // already shown by a transition, nothing happens.
            val pushId: String? = intent.extras?.getString("pushId")

            ToyLog.dd("UserActivityReceiver - onReceive : " + pushId)

            pushId?.let {
                notifyNotification(
                    context,
                    pushId,
                    sharedPreference.getPreviousActionInfo(),
                    "UNKNOWN",
                    true
                )
            }
        }
    }
}
