package kr.co.callalin.npaccount.auth.result.internal.model

/**
 * 방송 연동 권한 정보
 *
 * @property useIM 방송용 관리자센터 IM 노출 권한 (0:비노출, 1:노출)
 */
data class NXPLivestreamUsage(val useIM : Int)
