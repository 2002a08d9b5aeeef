package com.callalin.platform.ui.store

import android.app.Activity
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIVendorType

/**
 * Calls that wait on the vendor suspend. The review and the two management screens are opened with
 * plain calls that return nothing.
 */
interface NUIStoreClientInterface {

    /**
     * Callers can set this through the interface, while vendorInitialized is read-only here, so
     * only an implementation changes it.
     */
    var storeInitialized: Boolean

    val vendorInitialized: Boolean

    val vendorType: NUIVendorType

    /**
     * A plain String, unlike the vendorType enum, so any value an implementation reports is
     * allowed.
     */
    val marketType: String

    /**
     * Any Int is accepted; the interface itself enforces no range.
     */
    var deliveryVersion: Int

    /**
     * 인앱 결제 사업자사의 스토어 결제 모듈로 결제를 요청하고 완료될 때까지 일시 중단합니다.
     *
     * @param activity Activity 객체
     * @param params 결제 요청시 필요한 파라미터 객체
     *
     * @return 결제 모듈 요청에 대한 에러 코드와 트랜잭션 객체
     **/
    suspend fun requestPayment(
        activity: Activity,
        params: NUIPaymentParams
    ): Pair<NUIStoreError?, NUIStoreTransaction>

    /**
     * 현재 클라이언트를 통해 구매 가능한 상품 메타 데이터를 반환합니다.
     *
     * @param params 상품 조회 시 필요한 파라미터 객체
     **/
    suspend fun requestProducts(params: NUIProductsParams): Result<List<NUIStoreProduct>>

    /**
     * 현재 클라이언트의 소유한 상품 복원합니다
     *
     * @param activity Activity 객체
     * @param params 복원 시 필요한 파라미터 객체
     **/
    suspend fun restore(
        activity: Activity?,
        params: NUIRestoreParams
    ): Pair<NUIStoreError?, List<NUIStoreTransaction>>

    /**
     * 스토어에서 제공되는 구독 관리 시트를 엽니다.
     *
     * @param activity Activity 객체
     * @param productId 인앱 프로덕트 키
     **/
    fun openSubscriptionManagement(activity: Activity, productId: String?)

    /**
     * 스토어 리뷰 작성 창 열기
     * @param activity Activity 객체
     **/
    fun requestStoreReview(activity: Activity)

    /**
     * 스토어 설정지의 결제수단 관리 화면을 엽니다.
     *
     * @param activity Activity 객체
     **/
    fun openPaymentMethodsManagement(activity: Activity)

    /**
     * 스토어에서 구매할 수 있는 상품인지 확인합니다.
     * 식별자에 대한 구매 가능 여부만 확인하기 위해 사용할 수 있습니다.
     *
     * @param clientId Client ID
     * @param userId 유저 ID
     * @param itemCode 인앱 프로덕트 ID
     **/
    suspend fun checkPurchasableItem(
        clientId: String,
        userId: String,
        itemCode: String
    ): Result<NUIStoreItem>

    /**
     * 스토어에서 앱 외부로 구매가 발생할 시의 콜백을 설정 할 수 있습니다
     *
     * @param observer 앱 외부 구매 발생 시 호출될 콜백
     **/
    suspend fun setOutOfAppPurchasesObserver(observer: () -> Unit)
}
