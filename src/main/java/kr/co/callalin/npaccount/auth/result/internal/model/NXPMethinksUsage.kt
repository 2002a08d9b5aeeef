package kr.co.callalin.npaccount.auth.result.internal.model

/**
 * 메틴스가 인게임 내 제공하는 기능들이 UI에 표시될지 아닐지를 확인
 *
 * @property useStreaming 네이버 스트리밍 정보 (0:비노출, 1:노출)
 * @property useSurvey 설문 조사 (0:비노출, 1:노출)
 * @property useScreenshot 게임 내 스크린샷 (0:비노출, 1:노출)
 */
data class NXPMethinksUsage(val useStreaming: Int, val useSurvey: Int, val useScreenshot: Int) {
    /**
     * Only exactly 1 enables a feature. 0 or any other value hides it.
     */
    fun canScreenshot() = useScreenshot == 1
    fun canStreaming() = useStreaming == 1
    fun canSurvey() = useSurvey == 1
}
