/*
 * Tracks delivery of one stamp by polling its status, exposed as one suspending call. start
 * registers for process lifecycle events, stores the caller's continuation and launches a polling
 * handler that uses this object as both fetcher and receiver. A Finished or unexpected status, a
 * failed fetch, the retry limit or going to the background all end tracking through
 * dispatchResult, which stops polling and resumes the continuation at most once.
 */
package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampStatusResponse
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class NUIBillingDeliveryTracker(private val stampId: String): NUIPollingRequestFetcher<NXPStampStatusResponse>,
    NUIPollingReceiver<NXPStampStatusResponse>, NXPProcessLifecycleObserver() {

    private var pollingHandler: NUIPollingHandler<NXPStampStatusResponse>? = null
    /**
     * Set only while start is suspended, and cleared before resuming so that no second resume
     * happens.
     */
    private var trackerContinuation: Continuation<Pair<NXPStampStatus, NUIStoreError?>>? = null

    override suspend fun fetch(): Result<NXPStampStatusResponse> {
        NXPStampApiService().stampStatus(
            NXPStampApi.Sdk(NXPStampApi.SdkApi.StampStatus(NUIStore.ticket, stampId))
        ).let { result ->
            if(result.isSuccess) {
                NUIStoreLog.dd("[stamp/status - success] responseObject:${result.getOrNull()}")
            } else {
                val nxpError = result.exceptionOrNull() as NXPError
                NUIStoreLog.e(
                    category = Store.DELIVERY,
                    message = "[stamp/status - fail]",
                    features = mapOf(
                        NUIStoreLog.StoreFeatureKey.StoreError to nxpError.toJsonString().toString()
                    )
                )
                return Result.failure(NUIStoreErrors.stampError( nxpError ))
            }
            return result
        }
    }

    /**
     * Backgrounding ends tracking with Unknown status instead of letting polling continue.
     */
    override fun onPause() {
        NUIStoreLog.dd("[stamp delivery] onPause...")

        dispatchResult(NXPStampStatus.Unknown,
            NUIStoreErrors.innerCheckDeliveryForceStopError("Did enter background.")
        )
    }

    override fun onResume() {
        NUIStoreLog.dd("[stamp delivery] onResume...")
    }

    override fun onReceiveEvent(result: Result<NXPStampStatusResponse>) {
        if(result.isSuccess) {
            val status = NXPStampStatus.convertIntToStatus(result.getOrThrow().txStatus)

            // Verified and DeliveryFailed are treated as in progress and end nothing, so the
            // handler's loop keeps fetching until its retry budget runs out.
            when(status) {
                NXPStampStatus.Verified,
                NXPStampStatus.DeliveryFailed -> {
                    NUIStoreLog.dd("[stamp delivery] continue...")
                }
                NXPStampStatus.Finished -> {
                    NUIStoreLog.dd("[stamp delivery] finished...")

                    dispatchResult(status, null)
                }
                else -> {
                    // Any other status ends tracking, and its raw value is carried in the
                    // invalid-status error.
                    dispatchResult(status,
                        NUIStoreErrors.innerInvalidDeliveryStatusError(status.rawValue)
                    )
                }
            }
        }

        // Failed fetches and the handler's final retry-limit failure both end tracking with
        // Unknown status.
        result.exceptionOrNull()?.let { error ->
            dispatchResult(NXPStampStatus.Unknown, error as NUIStoreError)
        }
    }

    /**
     * Stops polling and unregisters first, then clears the continuation before resuming it,
     * because resuming twice throws and later events such as onPause must find nothing to resume.
     */
    private fun dispatchResult(status: NXPStampStatus, error: NUIStoreError?) {
        stop()

        NUIStoreLog.dd("[stamp delivery] dispatch result...")

        val continuation = trackerContinuation
        trackerContinuation = null
        continuation?.resume(Pair(status, error))
    }

    /**
     * With a 2 s frequency, 5 retries and a 2000 ms start delay, repeated Verified statuses end
     * after about 2 + 5 × 2 = 12 s plus request time, with the retry-limit error.
     */
    suspend fun start(): Pair<NXPStampStatus, NUIStoreError?> {
        NUIStoreLog.dd("[stamp delivery] start tracking...")

        NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(this)

        return suspendCoroutine { continuation ->
            trackerContinuation = continuation

            pollingHandler = NUIPollingHandler(
                requestFetcher = this,
                receiver = this,
                frequencyTimeSecs = 2,
                retryCount = 5
            )

            pollingHandler?.start(2000)
        }
    }

    private fun stop() {
        NUIStoreLog.dd("[stamp delivery] stop tracking...")

        NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(this)

        pollingHandler?.stop()
        pollingHandler = null
    }
}
