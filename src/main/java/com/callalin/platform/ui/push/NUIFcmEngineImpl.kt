/*
 * Sends push notifications to the Unity and Unreal game engines, and falls back to the injected
 * messaging service when the app is in the background or the engine send fails. Unity receives a
 * JSON string at NPAccount.OnReceiveNotification, and Unreal receives it through
 * forwardNotification. Both methods share the service, and only the service's notifyNotification
 * is called beyond the engines.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.os.Bundle
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.interfaces.FcmInterface
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.toJsonForEngine
import org.json.JSONObject

class NUIFcmEngineImpl(val service: NUIBaseFcmMessagingServiceImpl) :
    FcmInterface {
    override fun onLocalPush(
        context: Context,
        bundle: Bundle,
        message: NUINotificationMessage
    ) {
        ToyLog.d(Push.LOCAL_PUSH, "Received local notification on Engine onLocalPush")
        // A foreground local push goes straight to both engines as JSON tagged isLocalPush. In the
        // background, the service handles it with false as its last argument.
        if (NXApplicationUtil.isRunningForeground(context)) {
            ToyLog.d(Push.LOCAL_PUSH, "Received local notification on foreground at Engine.")

            message.toJsonForEngine().also {
                // Both engines get the same string, which carries this extra flag so engine code
                // can tell local pushes apart.
                it.put("isLocalPush", true)
                NUIUnity.unitySendMessage(
                    "NPAccount",
                    "OnReceiveNotification",
                    it.toString()
                )
                NUIUnreal.forwardNotification(it.toString())
            }
        } else {
            service.notifyNotification(
                context,
                message,
                bundle,
                false
            )
        }
    }

    override fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        extra: Bundle
    ) {
        ToyLog.d(Push.LOCAL_PUSH, "Notification : Engine notifyNotification")
        // This is read before the try so both catch branches and the final check see the same
        // forced state.
        val isFixedForeground = message.isForce
        // Unity
        try {
            ToyLog.d(Push.LOCAL_PUSH, "Notify Engine sendMessage")

            // If originalJson is not valid JSON, both engine sends are skipped and control drops
            // into the generic catch.
            val json = JSONObject(message.originalJson)
            if (json.has("extension")) {
                // This re-embeds extension as a nested object, so the string value "{\"a\":1}"
                // becomes {"a":1}. If the text is not a JSON object, JSONObject throws and the
                // generic catch runs.
                val data = json.optString("extension", "{}")
                json.remove("extension")
                json.put("extension", JSONObject(data))
            }
            // The message keeps the normalised form, but Unreal receives the toJsonForEngine
            // output instead of this string.
            message.originalJson = json.toString()

            NUIUnity.unitySendMessage(
                "NPAccount",
                "OnReceiveNotification",
                message.originalJson
            )

            // Unreal Engine
            NUIUnreal.forwardNotification(message.toJsonForEngine().toString())

        } catch (e: UnsatisfiedLinkError) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own branch. It
            // signals a native method that could not be linked.
            e.printStackTrace()
            // A non-forced message falls back to the service. A forced one is left to the check
            // below, which shows it anyway.
            if (!isFixedForeground) {
                service.notifyNotification(
                    context,
                    message,
                    extra,
                    true
                )
            }
        } catch (e: Exception) {
            // This is the same fallback for any other failure, such as JSON parsing.
            e.printStackTrace()
            if (!isFixedForeground) {
                service.notifyNotification(
                    context,
                    message,
                    extra,
                    true
                )
            }
        }

        // Also show the notification when it is flagged for foreground display or forced
        if ("1" == message.isForeground || isFixedForeground) {
            // This runs whether or not the engine send worked, when isForeground is exactly the
            // string "1" or the message is forced.
            service.notifyNotification(
                context,
                message,
                extra,
                true
            )
        }
    }
}
