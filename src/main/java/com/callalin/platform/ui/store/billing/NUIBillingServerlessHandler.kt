/*
 * Finishes a stamp on the server by sending the store ticket together with the given stamp token,
 * and turns the outcome into a Result.
 */
package com.callalin.platform.ui.store.billing

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog

internal class NUIBillingServerlessHandler {

    suspend fun finish(stampToken: String): Result<Unit> {
        // An empty token fails at once with a parameter error and makes no network call.
        if (stampToken.isEmpty()) {
            return Result.failure(NUIStoreErrors.billingParameterInvalidError("StampToken is empty."))
        }

        val apiServer = NXPStampApi.Server(NXPStampApi.ServerApi.Finish(NUIStore.ticket, stampToken))
        val api = NXPStampApiService()
        val result = api.finish(apiServer)

        // On failure the error is logged as JSON under the billing category and returned wrapped
        // as a stamp error. Success carries no value.
        val exceptionApi = result.exceptionOrNull()
        if (exceptionApi != null) {
            val errorFinish = exceptionApi as NXPError

            // Logging
            val errorMessage = errorFinish.toJsonString()
            NUIStoreLog.e(Store.BILLING, "[finish - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to "$errorMessage"))

            // Result
            return Result.failure(NUIStoreErrors.stampError(errorFinish))
        }

        NUIStoreLog.dd("[finish - success]")
        return Result.success(Unit)
    }
}
