package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult

/**
 * 게스트 백업 코드 생성 결과를 받는 리스너
 */
interface NXPToyCreateMGTokenListener {
    /**
     * 결과를 반환합니다.
     *
     * @param result [NXToyCreateMGTokenResult]
     */
    fun onResult(result: NXToyCreateMGTokenResult)
}
