package kr.co.callalin.npaccount.listener

/**
 * 푸시 토큰을 받는 리스너
 */
interface NXPPushTokenListener {
    /**
     * 등록된 푸시 토큰을 반환합니다.
     *
     * @param token 푸시 토큰
     */
    fun onResult(token: String)
}
