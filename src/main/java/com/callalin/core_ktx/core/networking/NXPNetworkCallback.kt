/*
 * Generic over the response type, so onSuccess receives the already parsed object.
 */
package com.callalin.core_ktx.core.networking

/**
 * NXPNetworkManager.enqueue 의 결과를 전달받는 콜백. 두 함수 모두 main thread 에서 호출됩니다.
 */
interface NXPNetworkCallback<T> {
    fun onSuccess(response: T)
    fun onFailure(nxpError: NXPError)
}
