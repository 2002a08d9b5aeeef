/*
 * Handles a notification action intent passed in by a caller. When the intent carries a
 * TOY_NOTIFICATION_ID extra, it first cancels that notification and then sends the action-click
 * log. The message and button info come from a nested bundle extra and are handed to
 * NUINotificationActionExecutor.sendActionClickLog. Nothing is opened or started here.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.content.Intent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

internal object NUINotificationActionProcessor {

    private fun sendActionClickLog(context: Context, intent: Intent) {
        var message: NUINotificationMessage? = null
        var buttonInfo: NUINotificationButtonInfo? = null

        try {
            // The context's class loader lets the bundle unparcel this library's message and
            // button types.
            intent.setExtrasClassLoader(context.classLoader)
            val bundle = intent.getBundleExtra("toy_notification_bundle_extra")
            message = bundle?.getParcelable("NOTIFICATION_MESSAGE") as NUINotificationMessage?
            buttonInfo = bundle?.getParcelable("BUTTON_INFO") as NUINotificationButtonInfo?
        } catch (exception: Exception) {
            // Any failure while reading the extras is logged and leaves message or button null,
            // which suppresses the log below.
            ToyLog.e(Push.PUSH, "Catch exception when getting parcelable extra. message is : ${exception.message}")
        }

        if (message != null && buttonInfo != null) {
            NUINotificationActionExecutor(context)
                .sendActionClickLog(message, buttonInfo)
        }
    }

    private fun handleDismissNotificationFromAction(context: Context, intent: Intent) {
        intent.getIntExtra("TOY_NOTIFICATION_ID", -1).also {
            // -1 is the default when the extra is missing, and only positive ids are cancelled, so
            // an id of 0 is not cancelled either.
            if (it > 0) {
                NUINotificationManager.cancel(context, it)
            }
        }
    }

    private fun processIntent(context: Context, intent: Intent) {
        // Cancel notification, from an action when intent is triggered
        handleDismissNotificationFromAction(context, intent)

        // Send pushlog 'click at the action button'
        sendActionClickLog(context, intent)
    }

    /**
     * Checks only that the extra is present, so an intent whose id is 0 still reaches
     * processIntent and is logged, though not cancelled.
     */
    private fun isNexonNotificationIntent(intent: Intent) =
        intent.hasExtra("TOY_NOTIFICATION_ID")

    fun processFromContext(context: Context, intent: Intent) {
        // Nexon Platform default message handling
        if (isNexonNotificationIntent(intent)) {
            processIntent(context, intent)
        }
    }

}
