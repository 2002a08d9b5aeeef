/*
 * Holds one page of threads with paging counts; by default the page is empty and all counts are
 * zero.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityThreadsInfo(
    val threads: List<NUICommunityThread> = emptyList(),
    val totalElements: Int = 0,
    val totalPages: Int = 0,
    val numberOfElements: Int = 0,
    val boardTitle: String? = "",
)
