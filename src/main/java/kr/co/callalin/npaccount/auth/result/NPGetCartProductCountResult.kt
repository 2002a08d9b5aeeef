package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 인앱 장바구니에 담긴 상품 개수 조회 결과
 */
class NPGetCartProductCountResult(
    error: Int = 0,
    message: String? = "",
    detail: String? = "",
    val count: Int = 0,
) : NXToyResult(error, message, detail)
