/*
 * Runs work on the Android main thread through a single Handler bound to the main Looper. The
 * handler is created on the first read of mainHandler and kept in a private field for every later
 * read. runOnUiThread compares the calling thread's Looper with the main Looper to choose between
 * running the action inline and posting it through that Handler. isNotRunningActivity lets callers
 * drop UI work for an activity that can no longer show it.
 */
package com.callalin.core.util

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Utility methods related to Android `Activity` and UI thread handling.
 *
 * This object provides helper functions that simplify common interactions
 * with the Android main thread, such as executing actions on the UI thread
 * from non-UI threads.
 */
object NXActivityUtil {

    /**
     * Cached reference to the main thread handler to avoid re-creating
     * a new [Handler] instance on each call to [getMainHandler].
     */
    private var cachedMainHandler: Handler? = null

    /**
     * Returns a singleton [Handler] instance associated with the main (UI) thread.
     *
     * The handler is lazily initialized and cached for reuse.
     *
     * @return A [Handler] bound to the main looper.
     */
    @Deprecated("")
    @JvmStatic
    val mainHandler: Handler
        get() {
            // The handler is created on first read and reused by later reads, including from
            // runOnUiThread.
            if (cachedMainHandler == null) {
                synchronized(NXActivityUtil::class.java) {
                    // Binding to getMainLooper rather than the current thread's Looper lets a
                    // background thread create the handler.
                    cachedMainHandler = Handler(Looper.getMainLooper())
                }
            }
            return cachedMainHandler!!
        }

    /**
     * Executes the given [action] on the Android UI thread.
     *
     * If the current thread is already the main/UI thread, the [action] is executed immediately.
     * Otherwise, it is posted to the main thread using [Handler.post].
     *
     * @param action The [Runnable] action to execute on the UI thread.
     */
    @Deprecated("")
    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        // On the main thread the action runs before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Exceptions thrown by the action reach the caller directly here.
            action.run()
        } else {
            // From any other thread the action is queued and this call returns before it runs.
            mainHandler.post(action)
        }
    }

    /**
     * True when activity is null, finishing or already destroyed, so nothing may be shown on it.
     */
    @JvmStatic
    fun isNotRunningActivity(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
