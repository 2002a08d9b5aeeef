/*
 * Handles a tapped notification button on the IntentService's worker thread. It reads the message
 * and the button info from the intent and passes both to NUINotificationActionExecutor.
 */
package com.callalin.platform.ui.push

import android.app.IntentService
import android.content.Intent
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * Before Android O: runs a tapped notification button (click log, then the action), as
 * NUINotificationJobService does from O on.
 */
@Suppress("DEPRECATION")
internal class NUINotificationService : IntentService("NUINotificationService") {
    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        // The extras hold this package's Parcelable classes, which need the app's class loader to
        // be rebuilt.
        intent.setExtrasClassLoader(classLoader)
        val message = intent.getParcelableExtra<NUINotificationMessage>(NUINotificationIntentBuilder.TOY_PUSH_NOTIFICATION_MESSAGE) ?: return
        // If either extra is missing, nothing is logged and no action runs.
        val buttonInfo = intent.getParcelableExtra<NUINotificationButtonInfo>(NUINotificationIntentBuilder.TOY_PUSH_ACTION_BUTTON_INFO) ?: return
        NUINotificationActionExecutor(applicationContext).run {
            // The click is logged before the action runs.
            sendActionClickLog(message, buttonInfo)
            handleAction(message, buttonInfo)
        }
    }
}
