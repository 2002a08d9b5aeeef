package kr.co.callalin.npaccount.cart

/**
 * 장바구니에 담을 수 있습니다.
 *
 * @property productId 상품 아이디
 * @property quantity 상품 담을 개수
 * @property meta 상품 추가 문자열
 */
data class NPCartItem(val productId: String, val quantity: Int, var meta: String? = null)
