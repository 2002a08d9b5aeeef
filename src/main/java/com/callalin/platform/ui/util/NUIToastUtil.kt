package com.callalin.platform.ui.util

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object NUIToastUtil {

    private const val LONG_DELAY = 4100
    private const val SHORT_DELAY = 2600

    // 다른 토스트 표시 방지를 위한 Mutex
    val mutex = Mutex()

    fun show(context: Context, message: CharSequence) {
        show(context, message, Toast.LENGTH_SHORT)
    }

    /**
     * 토스트를 표시합니다.<br/>
     * 개별 Toast 표시가 겹치지 않게 순차적으로 표시됩니다.
     *
     * @param context 어플리케이션 context.
     * @param message 표시하고자 하는 메시지.
     * @param duration 명시적으로 요구한 토스트 표시 시간.
     */
    fun show(context: Context, message: CharSequence, @Toast.Duration duration: Int) {
        // Each call creates its own scope, which is never cancelled.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // The lock is held for the toast plus its delay, so queued toasts appear one after
            // another in call order.
            mutex.withLock {
                // Any duration other than LENGTH_LONG waits the short delay.
                val delayDuration = if (duration == Toast.LENGTH_LONG) LONG_DELAY else SHORT_DELAY

                Toast.makeText(context.applicationContext, message, duration).show()
                withContext(Dispatchers.IO) {
                    delay(delayDuration.toLong())
                }
            }
        }
    }
}
