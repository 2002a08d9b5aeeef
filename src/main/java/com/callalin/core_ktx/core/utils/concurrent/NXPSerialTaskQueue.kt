/*
 * Feeds NXPSerialTask runnables to one single-thread executor so they run one after another, with
 * a lock guarding the executor reference so shutdown and submit don't race. After either shutdown,
 * the next submit creates a fresh executor.
 */
package com.callalin.core_ktx.core.utils.concurrent

import com.callalin.core_ktx.core.log.ToyLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class NXPSerialTaskQueue {
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor()
    private val lock = Any()

    fun shutdown() {
        synchronized(lock) {
            executor?.let {
                ToyLog.dd("$it shutdown.")
                it.shutdown()
                executor = null
            }
        }
    }

    fun shutdownNow(): List<Runnable>? {
        synchronized(lock) {
            executor?.let {
                ToyLog.dd("$it shutdownNow.")
                val result = it.shutdownNow()
                executor = null
                return result
            }
        }
        // Reached only when no executor exists; returns an empty list, never null.
        return emptyList()
    }

    fun submit(task: NXPSerialTask<*, *>): Future<*>? {
        synchronized(lock) {
            // A shut-down queue is revived here instead of rejecting the task.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            ToyLog.dd("$executor submit. task:$task")
            return executor!!.submit(task)
        }
    }
}
