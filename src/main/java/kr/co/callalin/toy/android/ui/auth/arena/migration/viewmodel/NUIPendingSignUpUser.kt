package kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel

/**
 * 이관 대기상태의 유저 정보
 * @param email 이관 대기상태 유저의 email
 * @param memberID 이관 대기상태 유저의 memberID
 */
internal data class NUIPendingSignUpUser(val email: String, val memberID: String) {
}
