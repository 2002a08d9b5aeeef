/*
 * Suspending action that scheduleCoroutineAtFixedRate runs once per tick, under its shared mutex.
 */
package com.callalin.core_ktx.core.log.logger

interface RunnableCoroutine {
    suspend fun run()
}
