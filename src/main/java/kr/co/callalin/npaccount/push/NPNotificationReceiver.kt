/*
 * Logs each received broadcast on the push channel, then passes the context and intent to
 * NUINotification.
 */
package kr.co.callalin.npaccount.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.localpush.NUINotification

@ExcludeFromDocs
internal class NPNotificationReceiver : BroadcastReceiver() {

    companion object {
        const val defaultValue = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        ToyLog.d(Push.PUSH, "NPNotification onReceive")
        // A new NUINotification is built for each broadcast, so no instance is kept between calls.
        NUINotification().onReceive(context, intent)
    }

}
