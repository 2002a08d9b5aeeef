/*
 * Thin wrapper over android.util.Log; @JvmStatic lets Java code call NXLog.debug and the others
 * without INSTANCE.
 */
package com.callalin.tfdc.util

import android.util.Log

/**
 * App log: every message goes to logcat under the "NXLog" tag at the level of the call.
 */
object NXLog {
    private const val TAG = "NXLog"

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }
}
