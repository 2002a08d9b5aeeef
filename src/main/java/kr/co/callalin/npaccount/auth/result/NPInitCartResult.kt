package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 인앱 장바구니 초기화 결과. 성공하면 cartId 를 담습니다.
 */
class NPInitCartResult(
    error: Int = 0,
    message: String? = "",
    detail: String? = "",
    val cartId: String? = null,
) : NXToyResult(error, message, detail)
