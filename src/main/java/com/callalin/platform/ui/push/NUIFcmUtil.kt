/*
 * Keeps a Firebase Cloud Messaging registration token in private shared preferences, tied to the
 * app version code, and runs push setup from an activity. initializeFCM checks Google Play
 * Services and, on Android 13 and later, asks once for POST_NOTIFICATIONS, then calls getFcmToken.
 * getFcmToken returns at once when getRegistrationToken still finds a token saved under the
 * current version code; otherwise it asks FirebaseMessaging for one and saves it with
 * storeRegistrationToken. Results reach the caller through a listener as a code and a message. The
 * companion adds helpers that delete and reissue the token, create a notification channel once per
 * id, and build the default channel id from the service id.
 */
package com.callalin.platform.ui.push

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.content.edit
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes
import com.callalin.platform.ui.policy.permission.NUIRequestPermissionInfo
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.policy.permission.toArrayRequestPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Arrays

const val GOOGLE_SERVICE_PACKANGE = "com.android.vending"

/**
 * This class is Firebase Messaging service Util Class.
 */
class NUIFcmUtil {
    /**
     * The token is saved next to the version code it was made under, so that an app update makes
     * the saved token count as stale.
     */
    private val PROPERTY_REG_TOKEN = "registration_id"
    private val PROPERTY_APP_VERSION = "appVersion"

    /**
     * @return Application's SharedPreferences.
     */
    private fun getFcmPreferences(context: Context): SharedPreferences {
        // storeRegistrationToken and getRegistrationToken both read this one file, so renaming it
        // drops every saved token.
        return context.getSharedPreferences("NPAccountGCMPref", Context.MODE_PRIVATE)
    }

    /**
     * load FCM Token.
     */
    internal fun getFcmToken(context: Context, listener: ((Int, String) -> Unit)?) {
        // A saved token counts only if it was saved under the current version code, so after an
        // update a new token is fetched; on success the listener always gets an empty message.
        if (getRegistrationToken(context).isNotEmpty()) {
            listener?.invoke(NXToyErrorCode.SUCCESS.code, "")
            return
        }
        ToyLog.dd("Try to make registration Token")
        val iid = FirebaseMessaging.getInstance()
        // A Firebase Task finishes only once, as success, failure or cancel, so only one of these
        // listeners runs and the listener is called once.
        iid.token.addOnSuccessListener { token ->
            storeRegistrationToken(context, token)
            ToyLog.d(Push.PUSH, "Success to make registration token")
            listener?.invoke(NXToyErrorCode.SUCCESS.code, "")
        }.addOnFailureListener { exception ->
            val errorMessage = "Fail to make registration Token, Error :$exception"
            ToyLog.e(Push.PUSH, errorMessage)
            listener?.invoke(NXToyErrorCode.CODE_PUSH_UNKNOWN_ERROR.code, errorMessage)
        }.addOnCanceledListener {
            val errorMessage = "canceled to make registration Token"
            ToyLog.d(Push.PUSH, errorMessage)
            listener?.invoke(NXToyErrorCode.CODE_PUSH_REQUEST_TOKEN_CANCELED.code, errorMessage)
        }
    }

    /**
     * Stores the registration token together with the current app version.
     */
    fun storeRegistrationToken(context: Context , registrationToken: String?) {
        // This is the version code that getRegistrationToken later compares against the current
        // one.
        val appVersion = NXPackageUtil.getAppVersionCode(context)
        ToyLog.d(
            Push.PUSH,
            "Store registrationToken, app version $appVersion"
        )
        val preferences = getFcmPreferences(context)
        // commit writes synchronously, so the token is on disk when this returns. Putting a null
        // string removes the key, and a later read then treats the token as empty.
        preferences.edit(commit = true) {
            putString(PROPERTY_REG_TOKEN, registrationToken)
            putInt(PROPERTY_APP_VERSION, appVersion)
        }
    }

    /**
     * If registration token is accurate, get token from preference not permit null token.
     */
    fun getRegistrationToken(context: Context): String {
        val preferences = getFcmPreferences(context)
        val registrationToken = preferences.getString(PROPERTY_REG_TOKEN, "")
        // With the Int.MIN_VALUE default, a token saved with no version counts as stale, because
        // no real version code matches it.
        val registeredVersion = preferences.getInt(PROPERTY_APP_VERSION, Int.MIN_VALUE)
        if (registrationToken == null || registrationToken.isEmpty()) {
            ToyLog.d(Push.PUSH, "Registration Token is empty.")
            return ""
        }
        // For example, a token saved at version code 41 while the app now runs 42 returns an empty
        // string, and getFcmToken fetches a new one.
        if (registeredVersion != NXPackageUtil.getAppVersionCode(context)) {
            ToyLog.d(Push.PUSH, "App version changed.")
            return ""
        }
        return registrationToken
    }

    /**
     * Initliaze FCM
     */
    fun initializeFCM(activity: Activity, isSkipErrorDialog: Boolean, listener: ((Int, String) -> Unit)?): Boolean {
        // The session observer is added before any check, so it is registered even when setup
        // returns false.
        val pushImpl = NUIPush.getInstance()
        pushImpl.addSessionObserver(activity.applicationContext)
        // Passing false only reads the availability code; no dialog is shown yet.
        val resultCode = isAvailable(activity, false)
        // On SERVICE_MISSING, the code looks up the GOOGLE_SERVICE_PACKANGE package. If that
        // package is absent, the store message is reported and setup stops. If it is present, the
        // code falls through to the generic failure below.
        if (resultCode == ConnectionResult.SERVICE_MISSING) {
            try {
                activity.packageManager.getApplicationInfo(GOOGLE_SERVICE_PACKANGE, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                ToyLog.d(Push.PUSH, GOOGLE_PLAY_STORE_NOT_AVAILABLE)
                listener?.invoke(ConnectionResult.SERVICE_MISSING, GOOGLE_PLAY_STORE_NOT_AVAILABLE)
                return false
            }
        }
        if (resultCode != ConnectionResult.SUCCESS) {
            ToyLog.d(Push.PUSH, GOOGLE_API_NOT_AVAILABLE)
            // This second call is made only to show the resolution dialog when dialogs are not
            // skipped; its return value is ignored.
            isAvailable(activity, !isSkipErrorDialog)
            listener?.invoke(resultCode, GOOGLE_API_NOT_AVAILABLE)
            return false
        }
        val context = activity.applicationContext

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val requestedPermissionManager = NXToyCommonPreferenceController.getInstance()
            val permissionName = Manifest.permission.POST_NOTIFICATIONS

            // The permission is asked only the first time. Later runs skip the request and fetch
            // the token whatever the user chose.
            val shouldRequest = requestedPermissionManager.isFirstTimeAskingPermission(permissionName)
            if (shouldRequest) {
                var permissionRequestInfo = NUIRequestPermissionInfo()
                permissionRequestInfo.addPermission(permissionName)
                NUIRuntimePermission.requestPermissionsInternal(
                    activity,
                    permissionRequestInfo,
                    NUIPermissionRequestCodes.REQUEST_PUSH_NOTIFICATION.code
                ) { _, _, grantResults ->
                    requestedPermissionManager.saveRequestedPermissions(permissionRequestInfo.toArrayRequestPermissions())
                    // The grant result is only logged, so the token is fetched whether or not
                    // notifications were allowed; the permission was just recorded as asked.
                    ToyLog.d(Push.PUSH, "pushInit notification permissions granted result = ${Arrays.toString(grantResults)}")
                    getFcmToken(context, listener)
                }

                // This returns true before the token exists; the outcome reaches the listener
                // later, from the permission callback.
                return true
            }
        }

        getFcmToken(context!!, listener)
        // Here, true means token loading has started, not that a token was obtained.
        return true
    }


    /**
     * Returns the Play Services availability code and, if requested, shows the error dialog
     * on the main thread for a resolvable error.
     */
    private fun isAvailable(activity: Activity, showErrorDialog: Boolean): Int {
        val api = GoogleApiAvailability.getInstance()
        // The check uses the application context, while the dialog below needs the activity
        // itself.
        val playServiceAvailable = api.isGooglePlayServicesAvailable(activity.applicationContext)
        if (api.isUserResolvableError(playServiceAvailable) && showErrorDialog) {
            val errorDialog = api.getErrorDialog(activity, playServiceAvailable, 9001)
            errorDialog?.let {
                // The dialog is posted to the main dispatcher and is not awaited, so the code is
                // returned straight away.
                CoroutineScope(Dispatchers.Main).launch {
                    it.show()
                }
            }
        }
        return playServiceAvailable
    }

    companion object {
        const val GOOGLE_PLAY_STORE_NOT_AVAILABLE = "Google init fail, Android market is not installed."
        const val GOOGLE_API_NOT_AVAILABLE = "Google sign-in not available."

        /**
         * Requests the token again so that a new one is created.
         */
        internal fun recreateToken() {
            // Reading the token property starts the FirebaseMessaging task that issues a token
            // again after deletion.
            FirebaseMessaging.getInstance().token
        }

        fun deleteInstanceId(isReissueToken: Boolean) {
            // This returns at once. Exceptions thrown while starting the deletion are caught and
            // printed, and a new token is requested only when deletion succeeded and
            // isReissueToken is true.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    var taskCompletion = FirebaseMessaging.getInstance().deleteToken()
                    taskCompletion.addOnCompleteListener {
                        if (it.isSuccessful && isReissueToken) recreateToken()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Android O(26)부터 NotificationChannel 지원.
        fun createNotificationChannel(
            context: Context,
            channelId: String,
            channelName: String,
            soundResName: String?
        ) {

            // There are no channels below API 26, so nothing is created there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //생성된 노티피케이션 체널 있는지 확인.
            val channels = notificationManager.notificationChannels
            // A second call with the same id but a different name or sound leaves the first
            // channel as it was.
            for (channel in channels) {
                //같은 ID의 채널이 이미 있으면 생성하지 않음.
                if (channel.id == channelId) {
                    return
                }
            }

            //기본 체널 만듬.
            val channel: NotificationChannel = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            if (soundResName != null && soundResName.isNotEmpty()) {
                val soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/" + soundResName)
                ToyLog.d(Push.PUSH, "soundUri = $soundUri")
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
                channel.setSound(soundUri, attributes)
            }
            // Configure the notification channel.
            channel.enableLights(true)

            channel.enableVibration(true)

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }

        /**
         * Get Default app service Id.
         * @return ServiceId for default channel.
         */
        fun getDefaultChannelId(): String {
            // If getInstance(true) throws, the log treats the manager as uninitialized, and the
            // fallback initializes it from NXPApplicationManager before its serviceId is read.
            var manager: NXPApplicationConfigManager
            try {
                manager = NXPApplicationConfigManager.getInstance(true)
            } catch (e: Exception) {
                ToyLog.e(
                    Push.PUSH,
                    "In getDefaultChannelId, NXPApplicationConfigManager is not initialized. $e"
                )
                manager = NXPApplicationConfigManager.getInstance()
                manager.initialize(NXPApplicationManager.getInstance())
            }
            val serviceId = manager.serviceId

            // For example, serviceId 1234 gives "1234_general_default".
            return "${serviceId}_general_default"
        }

    }
}
