/*
 * Robolectric tests that drive the SDK's push paths against the SdkServerTestBase server. They
 * cover FCM token refresh and registration, pushInit results with and without Play services,
 * incoming FCM messages shown as notifications and their tap intents, activity-detection pushes
 * restored after a boot, and local pushes fired through AlarmManager. configure runs before every
 * test to make the app look backgrounded and to register PushTestLauncherActivity as the launcher,
 * which the tap test checks by name. Most tests wait with awaitMain for main-thread work to land,
 * then read the shadowed NotificationManager or AlarmManager.
 */
package com.callalin.platform.ui.push

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.localpush.NUINotification
import com.callalin.tfdc.ManifestProviders
import com.callalin.tfdc.PlayStandIns
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.RemoteMessage
import kr.co.callalin.npaccount.push.NPFcmMessagingService
import kr.co.callalin.npaccount.push.NPPushInitializeListener
import kr.co.callalin.npaccount.push.NPPushInitializeResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's launcher, as the launch intent of a notification finds it. */
class PushTestLauncherActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class NUIPushTest : SdkServerTestBase() {
    /**
     * A getter rather than a stored value, so each use reads the Application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun configure() {
        // The app runs in the background.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(emptyList())
        // The activity and a MAIN/LAUNCHER filter are registered so that a lookup of the package's
        // launch activity resolves to this class; addActivityIfNotPresent skips a second add.
        val launcher = ComponentName(app, PushTestLauncherActivity::class.java)
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun newTokenFromTheFcmHostIsStoredAndRegisteredForTheSignedInUser() {
        // A session is needed here because the registration's guid is compared with the session's
        // userId below.
        startAccount()
        // get() returns the service without driving create(), so only the onNewToken call below
        // runs on it.
        val service = Robolectric.buildService(NPFcmMessagingService::class.java).get()
        service.onNewToken("fcm-token-1")

        // Registration reaches the server asynchronously, so wait for an entry with this token;
        // single() below also fails if the token was registered twice.
        awaitMain { server.pushRegistrations().values.any { it["pushToken"] == "fcm-token-1" } }
        val registration = server.pushRegistrations().values.single { it["pushToken"] == "fcm-token-1" }
        assertEquals(NXToySessionManager.getInstance().session.userId, registration["guid"])
        assertEquals("1234", registration["svcID"])
        // Beyond the server entry, the new token must also be readable back through NUIFcmUtil.
        assertEquals("fcm-token-1", NUIFcmUtil().getRegistrationToken(app))
    }

    @Test
    fun pushInitOnADeviceWithoutPlayServicesReportsTheFailureFcmGave() {
        val (account, activity) = startAccount()
        // The listener forwards its result to awaitResult's callback l, turning the asynchronous
        // pushInit into a return value; the cast fails if anything else is delivered.
        val result = awaitResult { l -> account.pushInit(activity, object : NPPushInitializeListener {
            override fun onResult(result: NPPushInitializeResult) = l(result)
        }) } as NPPushInitializeResult

        // Robolectric's device has no usable Play services: FCM's check answers with Play services' own code.
        val playServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app)
        // Guards the test's premise: if the environment ever reported SUCCESS, the assertions
        // below would be checking a different path.
        assertNotEquals(ConnectionResult.SUCCESS, playServices)
        // The error code is the Play services status itself, while the text is NUIFcmUtil's
        // constant and the token is empty.
        assertEquals(playServices, result.errorCode)
        assertEquals(NUIFcmUtil.GOOGLE_API_NOT_AVAILABLE, result.errorText)
        assertEquals("", result.result.token)
    }

    /**
     * Applies the PlayStandIns.PlayServices shadow to this test alone; the previous test runs
     * without it and sees Play services unavailable.
     */
    @Test
    @Config(shadows = [PlayStandIns.PlayServices::class])
    fun pushInitWithPlayServicesAndNoStoredTokenAnswersThePushErrorWhenFcmGivesNone() {
        ManifestProviders.create()
        // The notification permission is granted before pushInit runs, so that step does not wait
        // on a runtime grant.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val (account, activity) = startAccount()
        val result = awaitResult { l -> account.pushInit(activity, object : NPPushInitializeListener {
            override fun onResult(result: NPPushInitializeResult) = l(result)
        }) } as NPPushInitializeResult

        // No FCM server answers here: the token request fails and the SDK's push error comes back.
        assertEquals(NXToyErrorCode.CODE_PUSH_UNKNOWN_ERROR.code, result.errorCode)
    }

    @Test
    fun receivedMessageIsShownAndOpeningItStartsTheAppsLaunchActivity() {
        // RemoteMessage treats google.message_id as the message id, and the other keys form the
        // data map that onMessageReceived reads.
        val data = Bundle().apply {
            putString("senderNPSN", "1")
            putString("title", "Research done")
            putString("body", "Your factory finished a blueprint")
            putString("pushId", "push-7")
            putString("google.message_id", "msg-7")
        }
        // Calls the handler directly, as FCM would when a message arrives while the app is in the
        // background.
        Robolectric.buildService(NPFcmMessagingService::class.java).get().onMessageReceived(RemoteMessage(data))

        awaitMain { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        // single() also fails if the message produced more than one notification.
        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("Research done", shadowOf(notification).contentTitle.toString())
        assertEquals("Your factory finished a blueprint", shadowOf(notification).contentText.toString())

        // Sends the PendingIntent as a tap would; nextStartedActivity then takes the started
        // intent from the shadow's queue.
        notification.contentIntent.send()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PushTestLauncherActivity::class.java.name, started.component!!.className)
        // The tap intent carries the push's fields in a bundle extra, where the pushId must
        // survive unchanged.
        val click = started.getBundleExtra(NUINotificationIntentBuilder.TOY_PUSH_CLICK_EVENT_EXTRA)
        assertEquals("push-7", click!!.getString("pushId"))
    }

    @Test
    fun pushWithANullMetaForceAndAMillisecondUtcIsShown() {
        val data = Bundle().apply {
            putString("senderNPSN", "1")
            putString("title", "Research done")
            putString("body", "Your factory finished a blueprint")
            putString("pushId", "push-8")
            putString("google.message_id", "msg-8")
            // meta holds a JSON null for force, and extension holds utc in milliseconds as a
            // string; the notification must still appear after both are parsed.
            putString("meta", """{"force":null}""")
            putString("extension", """{"utc":"1700000000000"}""")
        }
        Robolectric.buildService(NPFcmMessagingService::class.java).get().onMessageReceived(RemoteMessage(data))

        awaitMain { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        assertEquals("Research done", shadowOf(shadowOf(notificationManager).allNotifications.single()).contentTitle.toString())
    }

    @Test
    fun pushWithAVideoButtonIsShownWithItsButton() {
        val data = Bundle().apply {
            putString("senderNPSN", "1")
            putString("title", "New trailer")
            putString("body", "Watch it now")
            putString("pushId", "push-9")
            putString("google.message_id", "msg-9")
            // A single button in the extension JSON; the assertion below shows that this action
            // value opens NUINotificationOpenActivity.
            putString("extension", """{"buttons":[{"title":"Watch","action":-2}]}""")
        }
        Robolectric.buildService(NPFcmMessagingService::class.java).get().onMessageReceived(RemoteMessage(data))

        awaitMain { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        // single() on actions requires exactly one button to have been built from the JSON.
        val button = shadowOf(notificationManager).allNotifications.single().actions.single()
        assertEquals("Watch", button.title.toString())
        button.actionIntent.send()
        assertEquals(NUINotificationOpenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun delayedPushRestoredAfterARebootStillWaitsTheRestOfItsHour() {
        // The stored state that the user's agreement to activity detection leaves.
        NUIUserActivitySharedPreference(app).apply {
            // All three flags are set, together with the permission below, so the push takes the
            // delayed path.
            setEnableActivityDetection(true)
            setRequestActivityDetectionResult(true)
            setGrantedActivityDetection(true)
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val data = Bundle().apply {
            putString("senderNPSN", "1")
            putString("title", "Research done")
            putString("pushId", "push-9")
            // This flag sends the message to the delayed path: an alarm is scheduled instead of a
            // notification being posted.
            putString("useActivity", "1")
        }
        Robolectric.buildService(NPFcmMessagingService::class.java).get().onMessageReceived(RemoteMessage(data))
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // 59 * 60_000L is 3,540,000 ms, so the timeout must sit more than 59 minutes ahead,
        // allowing a minute of slack under the hour.
        assertTrue(alarms.nextScheduledAlarm!!.triggerAtTime > System.currentTimeMillis() + 59 * 60_000L)

        // setPackage limits the broadcast to this app's receivers, and idling the main looper lets
        // them run before the checks.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        // The push was saved just now, so the timeout alarm stays about an hour ahead.
        assertEquals(1, alarms.scheduledAlarms.size)
        // The restored alarm must keep the original timeout rather than firing at once; the size
        // check above rules out a second alarm added beside the first.
        assertTrue(alarms.nextScheduledAlarm!!.triggerAtTime > System.currentTimeMillis() + 59 * 60_000L)
    }

    @Test
    fun localPushIsScheduledWithAlarmManagerAndShownWhenItFires() {
        // dispatch takes the local push as a JSON string and schedules it through AlarmManager
        // rather than posting it right away.
        NUINotification().dispatch(app, """{"notificationID":42,"title":"Check-in","message":"Daily reward is ready","meta":"","pushType":2}""")

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        // Robolectric never fires alarms as time passes, so the alarm's PendingIntent is sent by
        // hand to make it go off.
        alarm.operation!!.send()

        awaitMain { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("Check-in", shadowOf(notification).contentTitle.toString())
        assertEquals("Daily reward is ready", shadowOf(notification).contentText.toString())
    }
}
