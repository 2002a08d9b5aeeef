/*
 * Broadcast receiver that hands every intent it receives to a newly created
 * NUIUserActivityDetection, so this class keeps no state of its own.
 */
package kr.co.callalin.npaccount.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.push.NUIUserActivityDetection

@ExcludeFromDocs
class NPUserActivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NUIUserActivityDetection().onReceive(context, intent)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
