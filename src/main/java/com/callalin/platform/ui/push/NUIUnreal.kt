/*
 * Forwards a JSON string to the external function only when NXPEngine has an Unreal class, so
 * other apps never reach it.
 */
package com.callalin.platform.ui.push

import com.callalin.core_ktx.core.android.NXPEngine

/**
 * Notifications to an Unreal game through its native side, when the app runs Unreal. The native
 * library of the game implements nativeForwardNotification.
 */
internal object NUIUnreal {
    @JvmStatic
    private external fun nativeForwardNotification(json: String)

    fun forwardNotification(json: String) {
        if (NXPEngine.unrealClass != null) {
            nativeForwardNotification(json)
        }
    }
}
