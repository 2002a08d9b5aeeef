package com.callalin.platform.ui.util

/**
 * 현재 테마의 색상 시스템 ([ColorMode], 웹뷰)과 UI 시스템([NXToyCommonPreferenceController.getUserInterfaceStyle], Resource System)을 나타내는 클래스
 *
 * @property mode 테마에서 사용된 ColorMode().
 * @property isSystemInDarkTheme UI 시스템 상태(다크 모드 사용 여부).
 * @property isTheme 테마 이름의 스타일 부분이 "Theme" 인지 여부.
 */
internal data class ThemeType(
    val mode: ColorMode,
    val isSystemInDarkTheme: Boolean,
    val isTheme: Boolean
)
