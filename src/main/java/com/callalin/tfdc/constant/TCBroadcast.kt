/*
 * Sends one local broadcast per cache change, so only receivers in this app process get it.
 */
package com.callalin.tfdc.constant

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callalin.tfdc.TCApplication
import java.io.Serializable

/**
 * Tells the app's screens that a cache changed, through LocalBroadcastManager.
 */
object TCBroadcast {

    /**
     * The intent carries [data] under "data" and [updated] (whether new data arrived) under
     * "updated".
     */
    @JvmStatic
    fun send(cacheAction: CacheAction, data: Serializable?, updated: Boolean) {
        val intent = Intent(cacheAction.action)
        // A null data is still put, so receivers read null under "data".
        intent.putExtra("data", data)
        intent.putExtra("updated", updated)
        // LocalBroadcastManager is taken from the application instance, so sending needs no
        // activity.
        LocalBroadcastManager.getInstance(TCApplication.getInstance()).sendBroadcast(intent)
    }
}
