/*
 * Holds a single pending "purchases updated" flag and delivers it to one registered callback.
 * onUpdated raises the flag and delivers at once only while the process is resumed and a callback
 * exists. Otherwise delivery waits for setCallback or for a main-looper message posted one second
 * after onResume. The flag clears only after a callback actually runs, so several updates before
 * delivery collapse into one invocation.
 */
package com.callalin.platform.ui.store

import android.os.Handler
import android.os.Looper
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver

internal object NUIStoreOutOfAppPurchasesProcessor {
    private const val SEND_MESSAGE_DELAY_MS = 1000L
    /**
     * Only a message id for this handler; no other message type is handled.
     */
    private const val MESSAGE_SEND_RECEIVE_EVENT_FOR_PENDING = -1

    private var outOfAppPurchasesCallback: (() -> Unit)? = null
    private var updateEvent = false

    /**
     * Starts false, so until the first onResume is observed, onUpdated only records the event.
     */
    private var canReceiveEvent = false

    // Delivers a pending event once the app has come back to the foreground
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MESSAGE_SEND_RECEIVE_EVENT_FOR_PENDING -> {
                sendEvent()
                true
            }

            else -> false
        }
    }
    private val processLifecycleObserver =
        object : NXPProcessLifecycleObserver() {
            override fun onPause() {
                canReceiveEvent = false
            }

            // The delayed message calls sendEvent, which checks only the pending flag and the
            // callback, not canReceiveEvent.
            override fun onResume() {
                canReceiveEvent = true

                handler.sendEmptyMessageDelayed(
                    MESSAGE_SEND_RECEIVE_EVENT_FOR_PENDING,
                    SEND_MESSAGE_DELAY_MS
                )
            }
        }

    /**
     * Runs when the object is first accessed, so lifecycle tracking begins only once some caller
     * touches this object.
     */
    init {
        NXPProcessLifecycleCallbackManager.getInstance()
            .addProcessLifecycleObserver(processLifecycleObserver)
    }

    /**
     * Replaces any earlier callback and delivers a pending event immediately, without checking
     * canReceiveEvent.
     */
    fun setCallback(callback: () -> Unit) {
        outOfAppPurchasesCallback = callback
        sendEvent()
    }

    fun removeCallback() {
        outOfAppPurchasesCallback = null
    }

    /**
     * The flag is raised before the receivability check, so an update arriving while paused or
     * with no callback is kept for later delivery.
     */
    fun onUpdated() {
        updateEvent = true

        if (isNotReceivable()) {
            return
        }

        sendEvent()
    }

    /**
     * If no callback is set, the flag stays true. If the callback throws, the clearing line is not
     * reached and the event stays pending.
     */
    private fun sendEvent() {
        if (!updateEvent) {
            return
        }

        outOfAppPurchasesCallback?.let {
            it.invoke()
            updateEvent = false
        }
    }

    private fun isNotReceivable(): Boolean {
        return !canReceiveEvent || outOfAppPurchasesCallback == null
    }
}
