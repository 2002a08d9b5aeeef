package kr.co.callalin.npaccount.store

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver
import kr.co.callalin.npaccount.billing.NXPPaymentInfo
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2
import kr.co.callalin.npaccount.billing.NXPRestoreInfo

/**
 * Billing store operations. Nothing returns a value: results come back through the callback
 * parameters, and methods without one give no result to the caller. requestPayment and restore
 * each have two overloads told apart by parameter type or count.
 */
internal interface NPStoreForAndroid {
    /**
     * 빌링 모듈을 해제합니다. 다음 호출에서 다시 초기화됩니다.
     */
    fun dispose()

    /**
     *  결제수단 관리 화면을 표시합니다.
     *  @param activity 처리를 위한 액티비티 정보가 필요합니다.
     */
    fun openPaymentMethodsManagement(activity: Activity)

    /**
     *  구독 관리 화면을 표시합니다.
     *  @param activity 처리를 위한 액티비티 정보가 필요합니다.
     *  @param productId 화면에서 보여줄 상품 아이디 정보 입니다. 옵셔널입니다.
     */
    fun openSubscriptionManagement(activity: Activity, productId: String?)

    /**
     * 빌링 모듈을 초기화 합니다.
     * @param context 처리를 위한 컨텍스트 클래스 정보가 필요합니다.
     */
    fun initializeIAP(context: Context)

    /**
     * 결제를 요청합니다.(결제 V1)
     * @param activity 처리를 위한 액티비티 정보가 필요합니다.
     * @param paymentInfo 결제 진행에 필요한 정보가 포함되어 있습니다.
     * @param callback 결제 처리에 대한 결과를 콜백 형태로 반환합니다.
     */
    fun requestPayment(
        activity: Activity,
        paymentInfo: NXPPaymentInfo,
        callback: (NXToyBillingResult) -> Unit
    )

    /**
     * 결제를 요청합니다.
     * @param activity 처리를 위한 액티비티 정보가 필요합니다.
     * @param params 결제 진행에 필요한 정보가 포함되어 있습니다.
     * @param callback 결제 처리에 대한 결과를 콜백 형태로 반환합니다.
     */
    fun requestPayment(
        activity: Activity,
        params: NUIPaymentParams,
        callback: (NXToyBillingResult) -> Unit
    )

    /**
     * 결제를 요청합니다.(결제 V2)
     * @param activity 처리를 위한 액티비티 정보가 필요합니다.
     * @param paymentInfo 결제 진행에 필요한 정보가 포함되어 있습니다.
     * @param callback 결제 처리에 대한 결과를 콜백 형태로 반환합니다.
     */
    fun requestPaymentV2(
        activity: Activity,
        paymentInfo: NXPPaymentInfoV2,
        callback: (NXToyBillingResult) -> Unit
    )

    /**
     * @param stampToken finish를 처리 하기 위한 stampToken 정보가 필요합니다.
     * @param callback 결제 처리에 대한 결과를 콜백 형태로 반환합니다.
     */
    fun finish(stampToken: String, callback: (NXToyBillingResult) -> Unit)

    /**
     * 복구가 필요한 결제 정보를 복구 흐름을 통해 재처리합니다.
     * @param activity 복구 처리를 위한 액티비티 정보가 필요합니다.
     * @param restoreInfo 복구 처리를 위한 정보가 필요합니다.
     * @param showProgressIndicator 복구 처리 시 진행 상황을 표시할 ProgressIndicator 에 대한 처리입니다.
     * @param callback 복구 처리에 대한 결과를 콜백 형태로 반환합니다.
     */
    fun restore(
        activity: Activity?,
        restoreInfo: NXPRestoreInfo?,
        showProgressIndicator: Boolean,
        callback: (NXToyBillingResult) -> Unit
    )

    /**
     * 복구가 필요한 결제 정보를 재처리합니다.
     * @param activity 복구 처리를 위한 액티비티 정보입니다.
     * @param params 복구 처리를 위한 정보가 필요합니다.
     * @param callback 복구 처리에 대한 결과를 콜백 형태로 반환합니다.
     */
    fun restore(
        activity: Activity?,
        params: NUIRestoreParams,
        callback: (NXToyBillingResult) -> Unit
    )

    /**
     * Requests store products for the given ids. The result is delivered to the callback as an
     * NXToyRequestProductsResult rather than returned.
     */
    fun requestProduct(
        context: Context,
        productIds: List<String>,
        callback: (NXToyRequestProductsResult) -> Unit
    )

    /**
     * 게임 내에서 스토어 리뷰를 진행합니다.
     * @param activity 처리를 위한 액티비티 정보가 필요합니다.
     */
    fun requestStoreReview(activity: Activity)

    /**
     * 게임 내에서 인앱 구매(IAP)를 통해 구매할 수 있는 상품이 있는지 여부를 확인합니다.
     * @param itemCode 상품의 고유 식별자(상품 Code/Id)
     * @param callback 처리 결과를 전달하는 callback 입니다.
     */
    fun checkPurchasableItem(
        itemCode: String,
        callback: (NXToyBillingCheckPurchasableItemResult) -> Unit
    )

    /**
     * Sets the out of app purchase observer.
     * @param context context
     * @param observer observer for out of app purchase
     */
    fun setOutOfAppPurchaseObserver(
        context: Context,
        observer: NXPBillingOutOfAppPurchasesObserver
    )
}
