package com.callalin.platform.ui.community.models

data class NUICommunityBanner(
    val title: String? = null,
    val verticalImageUrl: String? = null,
    val horizontalImageUrl: String? = null,
    val webImageUrl: String? = null,
    val linkType: LinkType = LinkType.NONE,
    val linkValue: String? = null,
    val bannerId: Long = 0L,
    val exposureType: String = "ALWAYS",
    val startDate: String? = null,
    val endDate: String? = null,
    val osType: String = "AOS"
) {
    enum class LinkType(val value: Int) {
        WEB_LINK(0),        // 웹링크 배너
        THREAD(1),          // 게시글 배너
        BOARD(2),           // 게시판 배너
        META(3),            // 메타 배너
        CUSTOM_VIEW(4),     // 커스텀 배너 - SDK 기능
        TAB(5),             // 탭 배너 - SDK 기능
        INSIGN_AUTH(6),     // 인싸인 인증 배너
        NONE(999);          // 미정

        companion object {
            /**
             * Exact, case-sensitive match on the constant name; returns null for unknown names.
             */
            fun valueOrNullOf(name: String): LinkType? = entries.firstOrNull { it.name == name }
        }
    }

    /**
     * True only when both image URLs are non-null and empty; a null URL yields false, so a default
     * NUICommunityBanner() is not an empty banner.
     */
    fun isEmptyBanner(): Boolean = horizontalImageUrl?.isEmpty() == true && verticalImageUrl?.isEmpty() == true
}
