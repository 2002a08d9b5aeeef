/*
 * Keeps at most one overlay at a time. The progressBar field doubles as the guard, so a second
 * show() before hide() adds nothing, and hide() clears the field so the next show() can add again.
 */
package com.callalin.platform.ui.store.ui

import android.app.Activity
import android.view.ViewGroup
import com.callalin.platform.ui.common.NUIProgressBar
import java.lang.ref.WeakReference

/**
 * Full-screen progress overlay over the activity's content while a store call runs. A null
 * activity shows nothing; hide() removes the overlay on the thread of the activity that showed it.
 */
internal class NUILoadingProgressBar {
    private var activityRef: WeakReference<Activity>? = null
    private var progressBar: NUIProgressBar? = null

    fun show(activity: Activity?) {
        activity ?: return
        activityRef = WeakReference(activity)
        activity.runOnUiThread {
            // The check runs on the UI thread, where hide() also clears the field. A finishing
            // activity or an existing overlay skips the add.
            if (progressBar != null || activity.isFinishing) return@runOnUiThread
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@runOnUiThread
            progressBar = NUIProgressBar(activity).also {
                content.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    fun hide() {
        // Once the activity has been collected, hide() returns without clearing progressBar.
        val activity = activityRef?.get() ?: return
        activity.runOnUiThread {
            progressBar?.let { (it.parent as? ViewGroup)?.removeView(it) }
            progressBar = null
        }
    }
}
