package com.callalin.core_ktx.core

/**
 * 각 모듈 별 표준 에러 인터페이스.
 */
interface NXPStandardError {
    /**
     * 에러 코드
     */
    fun getStandardErrorCode(): Int

    /**
     * 에러 메시지
     */
    fun getStandardErrorMessage(): String

    /**
     * 세부 내용
     */
    fun getStandardErrorDetail(): String {
        // By default the detail is just the message; override only when there is more to report.
        return getStandardErrorMessage()
    }
}
