/*
 * Suspends for 600 milliseconds, then re-enables the toggle if it is non-null.
 */
package com.callalin.platform.ui.push

import android.widget.CompoundButton
import kotlinx.coroutines.delay

internal suspend fun delayThenEnable(v: CompoundButton?) {
    delay(600L)
    v?.isEnabled = true
}
