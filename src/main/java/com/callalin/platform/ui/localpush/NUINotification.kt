/*
 * Turns the game's local push requests into scheduled alarms and shows them when they fire.
 * dispatch and dispatchList parse JSON into NUINotificationData, optionally Base64-decode the text
 * fields, and hand each item to NUILocalPushService. The cancel calls reach the same service by
 * notification id. When an alarm fires, onReceive looks up the stored data by id, marks it
 * confirmed, and builds a local push message for the notification pipeline.
 */
package com.callalin.platform.ui.localpush

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.push.NUIBaseFcmMessagingServiceImpl
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.google.gson.reflect.TypeToken

/**
 * Local push calls of the game (NPAccountJNISupport): schedule and cancel through
 * NUILocalPushService, and show a fired alarm (NPNotificationReceiver).
 */
class NUINotification {

    /**
     * @param json one NUINotificationData as JSON
     * @param base64Encoded true when title, message and meta are Base64 encoded
     */
    @JvmOverloads
    fun dispatch(context: Context, json: String, base64Encoded: Boolean = false) {
        // A parse error is logged and, like a null result, ends the call with nothing scheduled.
        val data = try {
            NXPJsonUtil.fromObject(json, NUINotificationData::class.java)
        } catch (e: Exception) {
            ToyLog.d(Push.LOCAL_PUSH, "Failed to parse local push notification data : $e")
            null
        } ?: return
        // Decoding works on the parsed object, so the JSON itself carries the encoded text.
        NUILocalPushService.dispatch(context, if (base64Encoded) NUINotificationData.decode(data) else data)
    }

    @JvmOverloads
    fun dispatchList(context: Context, json: String, base64Encoded: Boolean = false) {
        val list: List<NUINotificationData> = try {
            // One malformed element makes the whole list fail, so nothing from it is scheduled;
            // otherwise the items are dispatched in list order.
            NXPJsonUtil.fromObject(json, object : TypeToken<List<NUINotificationData>>() {}.type)
        } catch (e: Exception) {
            ToyLog.d(Push.LOCAL_PUSH, "Failed to parse local push notification data list : $e")
            null
        } ?: return
        list.forEach { NUILocalPushService.dispatch(context, if (base64Encoded) NUINotificationData.decode(it) else it) }
    }

    fun cancel(context: Context, notificationId: Int) {
        NUILocalPushService().cancel(context, notificationId)
    }

    fun cancel(context: Context, notificationIds: IntArray) {
        // Each id is cancelled on its own, and an empty array cancels nothing.
        notificationIds.forEach { cancel(context, it) }
    }

    fun cancelAll(context: Context) {
        NUILocalPushService().cancelAll(context)
    }

    /**
     * A fired alarm: the stored data of intent's "id" is marked confirmed (so a reboot does not
     * raise it again) and handed on as a local push message.
     */
    fun onReceive(context: Context, intent: Intent) {
        // Without an "id" extra the lookup key becomes "-1"; for example, id 7 is looked up under
        // "7".
        val id = intent.getIntExtra("id", -1)
        val data = GNPersistent.get(context, id.toString())
        if (data == null || data.confirmedNotification) {
            ToyLog.d(Push.LOCAL_PUSH, "No local notification to show for id $id")
            return
        }
        // The flag is saved before the message is shown, so a second delivery with this id returns
        // at the check above.
        data.confirmedNotification = true
        GNPersistent.safe(context, data)

        val bundle = Bundle().apply {
            putString(NUINotificationMessage.KEY_IS_LOCAL_PUSH, "true")
            putString(NUINotificationMessage.KEY_NOTIFICATION_ID, data.notificationID.toString())
            putString(NUINotificationMessage.KEY_TITLE, data.title)
            putString(NUINotificationMessage.KEY_MESSAGE, data.message)
            putString(NUINotificationMessage.KEY_META, data.meta)
        }
        NUIBaseFcmMessagingServiceImpl().onLocalPush(context, bundle, NUINotificationMessage.from(context, bundle))
    }
}
