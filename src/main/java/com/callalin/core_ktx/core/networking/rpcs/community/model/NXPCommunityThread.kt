/*
 * Holds one community post as a data class: its IDs, text, flags, counters, dates and author, with
 * optional neighbouring posts nested as the same type. The post kind arrives as the raw threadType
 * string, and the nested Type enum turns it into a known value. Reactions and attached files are
 * kept as small nested data classes.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

/**
 * 게시글 관련 정보 모음
 */
data class NXPCommunityThread(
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
    val user: NXPCommunityUser?,
    val threadEmotion: NXPCommunityEmotion?,
    val files: List<NXPCommunityThreadFile>?,
    val prevThread: NXPCommunityThread?,
    val nextThread: NXPCommunityThread?,
    val commentAuthority: String?,
    val externalLink: String? = ""
) {
    enum class Type {
        NORMAL,
        SURVEY;

        companion object {
            /**
             * Matching is exact and case-sensitive, so "SURVEY" gives SURVEY, while "survey", null
             * or any unknown name gives null instead of throwing like valueOf.
             */
            fun valueOrNullOf(name: String?): Type? {
                return entries.firstOrNull { it.name == name }
            }
        }
    }

    /**
     * userId falls back to 0L when no user is given.
     */
    data class NXPCommunityEmotion(
        val threadId: Long,
        val emotion: String?,
        val userId: Long = 0L
    )

    /**
     * fileSize is kept as a string, not a number.
     */
    data class NXPCommunityThreadFile(
        val fileId: Long,
        val threadId: Long,
        val url: String?,
        val filePath: String?,
        val orgFilename: String?,
        val fileSize: String?
    )
}
