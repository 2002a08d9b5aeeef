package com.callalin.core_ktx.core.utils.concurrent

import com.callalin.core_ktx.core.log.ToyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NXPSerialJobManager {
    private val mutex = Mutex()

    // Runs one job at a time: the lock is held until the job's result is available
    suspend fun <T> submit(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> T): T {
        // The mutex stays held until await returns, so one job's result is always delivered before
        // the next job starts. The mutex is not reentrant, so calling submit from inside block
        // suspends forever.
        return mutex.withLock {
            // If block throws, await rethrows it and withLock still releases the mutex.
            CoroutineScope(dispatcher).async {
                ToyLog.dd("job ${block.hashCode()} is started")
                block()
            }.await()
        }
    }
}
