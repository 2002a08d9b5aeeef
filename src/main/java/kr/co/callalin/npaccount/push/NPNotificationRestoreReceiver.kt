/*
 * Logs each broadcast on the local-push channel, then passes context and intent to a fresh
 * NUINotificationRestore, and finally calls notificationRestore with only the context on a fresh
 * NUIUserActivityDetection; no helper outlives the call.
 */
package kr.co.callalin.npaccount.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.localpush.NUINotificationRestore
import com.callalin.platform.ui.push.NUIUserActivityDetection

@ExcludeFromDocs
internal class NPNotificationRestoreReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ToyLog.d(Push.LOCAL_PUSH, "NPNotificationRestore")
        // LocalPush
        NUINotificationRestore().onReceive(context, intent)
        // UserActivityDetection
        NUIUserActivityDetection().notificationRestore(context)
    }

}
