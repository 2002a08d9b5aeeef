/*
 * A server-built term record held in public mutable fields. Agreement and optional status are kept
 * as 0/1 integers rather than booleans, pTermsID and cTermsID link terms to one another, and
 * titleReplacements marks spans of the title to swap and link.
 */
package com.callalin.core.session.model

/**
 * 약관 한 건. 서버 응답(JSON)에서 만들어지며, 사용자가 동의하면 isAgree 가 1 이 됩니다.
 */
class NXToyTerm {
    @JvmField
    var termID: Int = 0

    @JvmField
    var title: String = ""

    /**
     * 약관 종류 태그 목록(예: "parentaliv").
     */
    @JvmField
    var type: List<String>? = null

    /**
     * 1 이면 선택 약관, 0 이면 필수 약관.
     */
    @JvmField
    var optional: Int = 0

    @JvmField
    var isAgree: Int = 0

    /**
     * 부모 약관의 termID. 0 이하면 부모가 없습니다.
     */
    @JvmField
    var pTermsID: Int = 0

    @JvmField
    var cTermsID: List<Int>? = null

    @JvmField
    var exposureType: ExposureType = ExposureType.NORMAL

    /**
     * title 안의 #{target} 을 replacement 로 바꾸고 link 를 거는 정보.
     */
    @JvmField
    var titleReplacements: List<TitleReplacement>? = null

    /**
     * target is a var, so it is the only part that can be reassigned after construction.
     */
    data class TitleReplacement(var target: String = "", val replacement: String = "", val link: String = "")

    enum class ExposureType {
        NORMAL,
        GDPR
    }
}
