package com.callalin.platform.ui.model

import com.callalin.core_ktx.core.NXPStandardError

/**
 * NUI API 조회 실패 에러 객체
 *
 * @property code 공통 에러코드 (NXPStandardError)
 * @property detail 공통 에러상세 (NXPStandardError)
 */
class NUIError @JvmOverloads constructor(val code: Int, override val message: String, val detail: String = "", cause: Throwable? = null) : Throwable(message, cause), NXPStandardError {
    /**
     * These return the constructor values unchanged. Detail defaults to an empty string.
     */
    override fun getStandardErrorCode(): Int = code
    override fun getStandardErrorDetail(): String = detail
    override fun getStandardErrorMessage(): String = message
}
