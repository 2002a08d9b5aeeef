/*
 * Handles pushes with no game-engine forwarding: a foreground local push is only logged, and a
 * background one goes to the shared service.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.os.Bundle
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.interfaces.FcmInterface
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUIFcmNativeImpl(val service: NUIBaseFcmMessagingServiceImpl) :
    FcmInterface {
    override fun onLocalPush(
        context: Context,
        bundle: Bundle,
        message: NUINotificationMessage
    ) {
        // In the foreground nothing is passed on. The background call passes false as its last
        // argument, as the engine variant does.
        if (NXApplicationUtil.isRunningForeground(context)) {
            ToyLog.d(Push.LOCAL_PUSH, "Received local notification on foreground.")
        } else {
            service.notifyNotification(
                context,
                message,
                bundle,
                false
            )
        }
    }

    /**
     * With no body, calls through FcmInterface return without logging or notifying.
     */
    override fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        extra: Bundle
    ) {
    }
}
