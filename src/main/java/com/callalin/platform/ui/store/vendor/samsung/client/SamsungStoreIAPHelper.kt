/*
 * Turns the Samsung IapHelper's callback API into suspend functions that return Result.
 * startServiceConnection() must run first: it stores the helper in production mode, and every
 * other call fails with a not-initialized error until it has. Each listener resumes its coroutine
 * once, through toResult. toResult maps the SDK's ErrorVo either to a success value or to one of
 * the shared store errors, and logs every error. consume() adds a second check on the per-item
 * status code that the SDK reports.
 */
package com.callalin.platform.ui.store.vendor.samsung.client

import android.content.Context
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUISamsungStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.samsung.android.sdk.iap.lib.constants.HelperConstants
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wraps the Samsung IapHelper callbacks into suspending calls whose failures are store errors.
 */
internal class SamsungStoreIAPHelper {
    /**
     * Null before startServiceConnection() and after destroy(). isReady() only tests this field.
     */
    private var iapHelper: IapHelper? = null

    fun startServiceConnection(context: Context): Result<Unit> {
        // Any exception from getInstance or from setting the mode is returned as an
        // InitializationError store failure instead of being thrown.
        return runCatching {
            iapHelper = IapHelper.getInstance(context).apply {
                setOperationMode(HelperConstants.OperationMode.OPERATION_MODE_PRODUCTION)
            }
        }.fold(
            onSuccess = { Result.success(Unit) },
            onFailure = {
                Result.failure(NUIStoreErrors.samsungStoreError(NUISamsungStoreErrorCodeConstants.InitializationError, "$it", it))
            }
        )
    }

    fun isReady(): Boolean = iapHelper != null

    fun destroy() {
        iapHelper?.dispose()
        iapHelper = null
    }

    suspend fun getProductsDetailsAsync(productIds: String): Result<List<ProductVo>> {
        val helper = iapHelper ?: return Result.failure(notInitializedError())
        // The product ids string is passed to the SDK unchanged. A null product list on success
        // becomes an empty list.
        return suspendCancellableCoroutine { cont ->
            helper.getProductsDetails(productIds, OnGetProductsDetailsListener { errorVo, products ->
                cont.resume(toResult(errorVo) { products?.toList() ?: emptyList() })
            })
        }
    }

    suspend fun startPaymentFlow(productId: String, payload: String?): Result<PurchaseVo> {
        val helper = iapHelper ?: return Result.failure(notInitializedError())
        return suspendCancellableCoroutine { cont ->
            helper.startPayment(productId, payload ?: "", OnPaymentListener { errorVo, purchaseVo ->
                cont.resume(toResult(errorVo) { purchaseVo!! })
            })
        }
    }

    suspend fun queryPurchases(): Result<List<OwnedProductVo>> {
        val helper = iapHelper ?: return Result.failure(notInitializedError())
        return suspendCancellableCoroutine { cont ->
            helper.getOwnedList(HelperConstants.PRODUCT_TYPE_ALL, OnGetOwnedListListener { errorVo, owned ->
                cont.resume(toResult(errorVo) { owned?.toList() ?: emptyList() })
            })
        }
    }

    /**
     * Succeeds only when the store reports the purchase consumed (status 0).
     */
    suspend fun consume(purchaseId: String): Result<Unit> {
        val helper = iapHelper ?: return Result.failure(notInitializedError())
        return suspendCancellableCoroutine { cont ->
            helper.consumePurchasedItems(purchaseId, OnConsumePurchasedItemsListener { errorVo, consumes ->
                val result = toResult(errorVo) { consumes?.firstOrNull { it.purchaseId == purchaseId } }
                // A missing entry gives a null status and fails as not owned. For example, an SDK
                // success with no matching entry fails with "consume status:null", and an entry
                // with status 1 fails with "consume status:1". An SDK error is passed through as
                // it is.
                cont.resume(result.fold(
                    onSuccess = { consume ->
                        if (consume?.statusCode == 0) Result.success(Unit)
                        else Result.failure(NUIStoreErrors.vendorItemNotOwnedError("consume status:${consume?.statusCode}"))
                    },
                    onFailure = { Result.failure(it) }
                ))
            })
        }
    }

    private fun notInitializedError(): NUIStoreError =
        NUIStoreErrors.vendorNotInitializedError("IapHelper is not ready. Try startServiceConnection().")

    /**
     * value is called only when the error code is IAP_ERROR_NONE, so a failure never touches the
     * callback's possibly null data.
     */
    private fun <T> toResult(errorVo: ErrorVo?, value: () -> T): Result<T> {
        // A null ErrorVo is counted as IAP_ERROR_COMMON. No branch below names that code, so it
        // becomes UnexpectedError.
        val code = errorVo?.errorCode ?: HelperConstants.IAP_ERROR_COMMON
        if (code == HelperConstants.IAP_ERROR_NONE) {
            return Result.success(value())
        }
        NUIStoreLog.e(Store.VENDOR, "Samsung IAP got an error.", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to "$errorVo"))
        val error = when (code) {
            HelperConstants.IAP_PAYMENT_IS_CANCELED -> NUIStoreErrors.vendorPurchaseUserCancelError("User pressed back or canceled a dialog.", errorVo)
            HelperConstants.IAP_ERROR_ALREADY_PURCHASED -> NUIStoreErrors.vendorItemNotConsumedError(errorVo)
            // An initialization error and a need-for-app-upgrade error both map to the same
            // InitializationError store code.
            HelperConstants.IAP_ERROR_INITIALIZATION, HelperConstants.IAP_ERROR_NEED_APP_UPGRADE ->
                NUIStoreErrors.samsungStoreError(NUISamsungStoreErrorCodeConstants.InitializationError, errorVo?.errorString, errorVo)
            HelperConstants.IAP_ERROR_WHILE_RUNNING -> NUIStoreErrors.vendorAnotherInProgressError(errorVo?.errorString, errorVo)
            HelperConstants.IAP_ERROR_PRODUCT_DOES_NOT_EXIST ->
                NUIStoreErrors.samsungStoreError(NUISamsungStoreErrorCodeConstants.ItemUnavailable, errorVo?.errorString, errorVo)
            HelperConstants.IAP_ERROR_NETWORK_NOT_AVAILABLE ->
                NUIStoreErrors.samsungStoreError(NUISamsungStoreErrorCodeConstants.NetworkError, errorVo?.errorString, errorVo)
            HelperConstants.IAP_ERROR_NOT_AVAILABLE_SHOP ->
                NUIStoreErrors.samsungStoreError(NUISamsungStoreErrorCodeConstants.NotSupportCountry, errorVo?.errorString, errorVo)
            else -> NUIStoreErrors.samsungStoreError(NUISamsungStoreErrorCodeConstants.UnexpectedError, errorVo?.errorString, errorVo)
        }
        return Result.failure(error)
    }
}
