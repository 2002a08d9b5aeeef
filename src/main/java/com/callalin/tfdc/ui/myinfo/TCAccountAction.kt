package com.callalin.tfdc.ui.myinfo

/**
 * What a click on the my info account views asks for; MyinfoClickListener reads it from the view's tag.
 */
object TCAccountAction {
    // 로그인 / 계정 연동
    const val LOGIN = "login"
    // 게임 캐릭터 생성
    const val CREATE_CHARACTER = "create_character"
    // 게임 계정 연동 확인
    const val REFRESH = "refresh"
}
