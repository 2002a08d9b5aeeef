package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult

/**
 * 카카오 길드 채팅방 생성 결과를 받는 리스너
 */
interface NXPCreateKakaoGuildChatListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXPCreateKakaoGuildChatResult]
     */
    fun onResult(result: NXPCreateKakaoGuildChatResult)
}
