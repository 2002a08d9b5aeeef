/*
 * Click listener that drops clicks arriving within a delay window of the previous one and passes
 * the rest to onSwallowClick.
 */
package com.callalin.platform.ui.base

import android.os.SystemClock
import android.view.View

abstract class NUIClickListener : View.OnClickListener {
    companion object {
        const val MIN_DELAY_TIME = 300L
        const val DEFAULT_DELAY_TIME = 600L
    }

    private var lastClickTime: Long = 0
    private var clickEventDelayTime: Long = MIN_DELAY_TIME

    override fun onClick(v: View) {
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = currentTime - lastClickTime
        // The timestamp is updated even for dropped clicks. Example with a 300 ms window and taps
        // at 1000, 1200 and 1400 ms: only the first passes, because each later tap is within 300
        // ms of the last.
        lastClickTime = currentTime

        if (elapsedTime <= clickEventDelayTime) {
            return
        }
        onSwallowClick(v)
    }

    fun setClickEventDelayTime(millisecond: Long) {
        // Values under MIN_DELAY_TIME are ignored, so the window never drops below 300 ms.
        if (millisecond >= MIN_DELAY_TIME) {
            clickEventDelayTime = millisecond
        }
    }

    abstract fun onSwallowClick(v: View)
}
