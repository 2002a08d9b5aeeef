/*
 * Holds one community thread for the UI: its board and headline, author, text, tags, flags,
 * counters, survey window, attached files, an emotion entry and links to neighbouring threads.
 * Nested types cover the emotion, the files and a thread type enum whose lookup turns a name
 * string into a constant or null.
 */
package com.callalin.platform.ui.community.models

/**
 * Being a data class, equality and copy take in every field, including prevThread and nextThread,
 * which are themselves whole threads; externalLink is an empty string when the caller leaves it
 * out.
 */
data class NUICommunityThread(
    val threadId: Long,
    val communityId: Long,
    val boardId: Long,
    val headlineId: Long,
    val headlineName: String?,
    val boardTitle: String?,
    val userId: Long,
    val threadType: String?,
    val title: String?,
    val content: String?,
    val tags: List<String>?,
    val summary: String?,
    val thumbnailImageUrl: String?,
    val release: String?,
    val isSticky: Boolean,
    val isDelete: Boolean,
    val isComment: Boolean,
    val isAdopt: Boolean,
    val isCommentArea: Boolean,
    val pictureCount: Int,
    val videoCount: Int,
    val readCount: Int,
    val likeCount: Int,
    val reportCount: Int,
    val commentCount: Int,
    val safeStatus: String?,
    val surveyStartDate: Long,
    val surveyEndDate: Long,
    val responseCount: Int,
    val createDate: String,
    val modifyDate: String,
    val threadModifyDate: String,
    val user: NUICommunityUser?,
    val threadEmotion: NXPCommunityEmotion?,
    val files: List<NXPCommunityThreadFile?>?,
    val prevThread: NUICommunityThread?,
    val nextThread: NUICommunityThread?,
    val commentAuthority: String?,
    val externalLink: String? = "",
) {
    /**
     * userId falls back to 0 when the caller leaves it out.
     */
    data class NXPCommunityEmotion(
        val threadId: Long,
        val emotion: String?,
        val userId: Long = 0
    )

    data class NXPCommunityThreadFile(
        val fileId: Long,
        val threadId: Long,
        val url: String?,
        val filePath: String?,
        val orgFilename: String?,
        val fileSize: String?,
    )

    enum class Type {
        NORMAL, SURVEY;

        companion object {
            /**
             * Matches names exactly and case-sensitively, so "SURVEY" gives SURVEY while "survey",
             * an unknown name or null gives null instead of throwing as valueOf would.
             */
            fun valueOrNullOf(name: String?): Type? {
                return values().find { it.name == name }
            }
        }
    }
}
