package kr.co.callalin.npaccount.billing

/**
 * 앱 밖(스토어)에서 일어난 구매를 알려 받는 옵저버
 */
interface NXPBillingOutOfAppPurchasesObserver {
    /**
     * 앱 밖에서 구매가 갱신되면 호출됩니다.
     */
    fun onPurchasesUpdated()
}
