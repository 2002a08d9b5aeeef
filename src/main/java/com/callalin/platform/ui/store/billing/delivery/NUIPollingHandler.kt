/*
 * Runs a fetcher on a background coroutine and forwards every result to a receiver, either once or
 * as a bounded loop. start picks the mode from retryCount, looping when it is above zero and
 * otherwise fetching once, and stop cancels the job.
 */
package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampResponseBase
import com.callalin.platform.ui.store.NUIStoreErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NUIPollingHandler<T: NXPStampResponseBase>(
    private val requestFetcher: NUIPollingRequestFetcher<T>,
    private val receiver: NUIPollingReceiver<T>,
    frequencyTimeSecs: Long = 3,
    retryCount: Int = 0) {
    private var pollingJob: Job? = null

    private val pollingFrequencyTimeMs = frequencyTimeSecs * 1000;

    private val retryCount: Int = retryCount
        get() = field

    private val isRetryTask: Boolean = retryCount > 0
        get() = field

    private fun dispatchReceiverResult(result: Result<T>) {
        receiver.onReceiveEvent(result)
    }

    // Fetches up to retryCount times, waiting between successful fetches, then reports the retry limit.
    internal suspend fun poll() {
        val currentRetryCount = retryCount
        var retryTries: Int = 0

        while ( retryTries < currentRetryCount ) {
            val result = withContext( Dispatchers.IO ) { requestFetcher.fetch() }

            dispatchReceiverResult(result)

            // Only successful fetches wait before the next try, so a failure retries at once but
            // still uses up one try.
            if( result.isSuccess )
                delay(pollingFrequencyTimeMs)

            retryTries++
        }

        // After retryCount fetches, for example 5, the receiver gets a retry-limit failure as its
        // last event.
        dispatchReceiverResult(Result.failure(NUIStoreErrors.exceedRetryError()))
    }

    internal suspend fun singlePoll() {
        dispatchReceiverResult(withContext(Dispatchers.IO) { requestFetcher.fetch() })
    }

    fun start(initialDelayMs: Long = 0) {
        // Each start builds a new scope that is not tied to any caller, so only stop cancels this
        // job, and receiver callbacks run on a Default thread.
        pollingJob = CoroutineScope(Dispatchers.Default).launch {
            delay( initialDelayMs )

            if (isRetryTask) {
                poll()
            } else {
                singlePoll()
            }
        }
    }

    fun stop() {
        pollingJob?.cancel()
        pollingJob = null
    }
}
