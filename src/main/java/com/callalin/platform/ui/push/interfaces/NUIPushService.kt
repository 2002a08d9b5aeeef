/*
 * Declares push-token registration and the handling of received messages, with their
 * activity-detection log info, and of clicks given as a Bundle. hasCache takes the same push token
 * and nullable second token as registerPush.
 */
package com.callalin.platform.ui.push.interfaces

import android.content.Context
import android.os.Bundle
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

interface NUIPushService {
    fun registerPush(context: Context, pushToken: String, npToken: String?, npListener: ((NUIError?) -> Unit)?)

    fun handlePushReceiveEvent(context: Context, message: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo)

    fun handlePushClickEvent(context: Context, bundle: Bundle)

    fun hasCache(context: Context, pushToken: String, currentNpToken: String?): Boolean
}
