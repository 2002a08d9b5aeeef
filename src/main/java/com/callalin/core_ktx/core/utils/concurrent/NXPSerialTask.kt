/*
 * Runs a task body on a worker thread and blocks that thread until the task reports completion,
 * then posts the result to the callback through NXPActivityUtil.mainHandler.
 */
package com.callalin.core_ktx.core.utils.concurrent

import androidx.annotation.WorkerThread
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPActivityUtil
import java.util.concurrent.CountDownLatch

abstract class NXPSerialTask<T, R>(private val callback: T) : Runnable {
    private val countDownLatch = CountDownLatch(1)

    abstract fun dispatchResult(callback: T, result: R)

    @WorkerThread
    abstract fun startTask()

    fun onComplete(result: R) {
        NXPActivityUtil.mainHandler.post { dispatchResult(callback, result) }
        countDownLatch.countDown()
    }

    override fun run() {
        try {
            startTask()
            // Blocks until onComplete counts the latch down, even if it already did, so a
            // single-thread executor cannot start the next task early.
            countDownLatch.await()
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "SerialTask exception [${e.localizedMessage}], stackTrace: ${e.stackTrace.joinToString()}")
        }
    }
}
