/*
 * Builds a GET request that lists the threads of one board, turning each non-null paging or search
 * argument into a string query value. The board id always goes into pathVariable, and path and
 * requestValues are fixed once in init.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths
import okhttp3.internal.toImmutableMap

class NXPGetCommunityThreadsRequest(
    boardId: Long,
    pageSize: Int? = 25,
    paginationType: String = "MORE",
    lastKey: List<Long>? = null,
    pageNo: Int? = null,
    blockSize: Int? = null,
    blockStartKey: List<Long>? = null,
    blockStartNo: Int? = null,
    searchKeywordType: String? = null,
    keywords: String? = null,
) : NXPCommunityRequestBase() {

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET
    override val path: String

    /**
     * Set before init runs, because Kotlin runs property initializers and init blocks in
     * declaration order, so assembledPaths() in init already sees it.
     */
    override val pathVariable: List<Pair<String, String>> = listOf(Pair("board", boardId.toString()))
    override val requestValues: Map<String, Any>

    init {
        val params = mutableMapOf<String, String>()
        params.put("paginationType", paginationType)
        pageSize?.let { params.put("pageSize", it.toString()) }
        // Lists are joined with the default ", " separator, so [3, 9] becomes "3, 9".
        lastKey?.let { params.put("lastKey", it.joinToString()) }
        pageNo?.let { params.put("pageNo", it.toString()) }
        blockSize?.let { params.put("blockSize", it.toString()) }
        blockStartKey?.let { params.put("blockStartKey", it.joinToString()) }
        blockStartNo?.let { params.put("blockStartNo", it.toString()) }
        searchKeywordType?.let { params.put("searchKeywordType", it) }
        keywords?.let { params.put("keywords", it) }

        this.requestValues = params.toImmutableMap()
        this.path = "/api/v1/${assembledPaths()}/threads"
    }
}
