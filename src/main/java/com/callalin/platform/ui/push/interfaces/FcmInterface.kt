/*
 * Declares two ways to surface a notification message together with a Bundle. The local-push
 * method may throw JSONException, which callers must handle.
 */
package com.callalin.platform.ui.push.interfaces

import android.content.Context
import android.os.Bundle
import com.callalin.platform.ui.push.model.NUINotificationMessage
import org.json.JSONException

@Suppress("UNUSED")
interface FcmInterface {
    fun notifyNotification(context: Context, message: NUINotificationMessage, extra: Bundle)

    @Throws(JSONException::class)
    fun onLocalPush(context: Context, bundle: Bundle, message: NUINotificationMessage)

}
