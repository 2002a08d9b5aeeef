/*
 * Holds the state behind the type-4 community home: banners from place1 and place2, threads from
 * place3 shown four per page, and an optional sub-board whose threads replace the paged place3
 * list. Observable fields let data binding react to changes in orientation, page and sub-board,
 * while plain getters recompute counts on every read. setListWithCommunityHome must be called
 * before any member that touches communityHome, because that property is lateinit. Clicks go out
 * through the nullable listener and link handler fields, which do nothing while unset.
 */
package com.callalin.platform.ui.community

import android.content.res.Configuration
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityHome
import com.callalin.platform.ui.community.models.NUICommunityThread
import kotlin.math.min
import kotlin.math.roundToInt

class NUICommunityHomeType4ViewModel {
    companion object {
        const val MAIN_BANNER_PORTRAIT_COUNT = 1
        const val MAIN_BANNER_LANDSCAPE_COUNT = 2
        const val SUB_BANNER_COUNT = 4
        const val THREAD_COUNT_PER_PAGE = 4
    }

    lateinit var communityHome: NUICommunityHome
    var linkHandler: NUICommunityLinkHandler? = null
    var onBannerClickListener: ((NUICommunityBanner) -> Unit)? = null
    var onThreadClickListener: ((NUICommunityThread) -> Unit)? = null

    /**
     * Assigning null reads back as an empty string, so bound text never sees null.
     */
    var subBoardTitle: String? = ""
        get() = field ?: ""

    /**
     * Zero means no sub-board is selected; a positive id switches the counts and the empty check
     * to subBoardThreads.
     */
    val subBoardId = ObservableInt(0)
    val subBoardThreads: ObservableList<NUICommunityThread> = ObservableArrayList()

    val orientation = ObservableInt(Configuration.ORIENTATION_UNDEFINED)

    val mainBannerWidth = ObservableInt(330f.dpToPx().roundToInt())

    /**
     * One-based; page n covers place3 threads from index (n-1)*4 onward.
     */
    val currentPage = ObservableInt(1)

    val currentPageThreadSize: Int
        get() = if (subBoardId.get() > 0) {
            subBoardThreads.size
        } else {
            val threSize = communityHome.place3?.threads?.size ?: 0
            // Clamps the last page to the remainder: with 10 threads, page 3 gives min(4, 10-8) =
            // 2.
            min(THREAD_COUNT_PER_PAGE, threSize - ((currentPage.get() - 1) * THREAD_COUNT_PER_PAGE))
        }

    /**
     * Ceiling of threSize/4: 10 threads give 2+1 = 3 pages, 8 give 2, and 0 give 0.
     */
    val lastPage
        get() = if (subBoardId.get() > 0) {
            1
        } else {
            val threSize = communityHome.place3?.threads?.size ?: 0
            (threSize / THREAD_COUNT_PER_PAGE) + if ((threSize % THREAD_COUNT_PER_PAGE) > 0) 1 else 0
        }

    fun getMainBanner(position: Int): NUICommunityBanner? {
        val banners = communityHome.place1?.banners ?: return null
        // 배너 리스트가 비어있는 경우 null 반환
        if (banners.isEmpty()) return null

        // position exceeds main banner count
        val size = banners.size
        // The modulo lets positions past the end cycle: with 3 banners, position 4 returns
        // banners[1].
        return banners[position % size]
    }

    val mainBannerCount: Int
        get() = when (orientation.get()) {
            Configuration.ORIENTATION_PORTRAIT -> MAIN_BANNER_PORTRAIT_COUNT
            else -> MAIN_BANNER_LANDSCAPE_COUNT
        }

    fun getSubBanner(index: Int): NUICommunityBanner? =
        communityHome.place2?.banners?.getOrNull(index)

    val subBannerCount: Int
        get() = SUB_BANNER_COUNT

    val subBannerSpanCount: Int
        get() = when (orientation.get()) {
            Configuration.ORIENTATION_LANDSCAPE -> SUB_BANNER_COUNT
            else -> MAIN_BANNER_LANDSCAPE_COUNT
        }

    /**
     * Uses subBoardThreads whenever that list has items, otherwise offsets into place3 by the
     * current page: page 2, position 1 reads index 5.
     */
    fun getThread(position: Int): NUICommunityThread =
        if (subBoardThreads.size > 0) {
            subBoardThreads[position]
        } else {
            communityHome.place3!!.threads!![(currentPage.get() - 1) * THREAD_COUNT_PER_PAGE + position]
        }

    fun goBoard() {
        val map: HashMap<String, Any?> = hashMapOf()
        map["board"] = subBoardId.get()
        // The board id travels in the parameter map beside the page path.
        linkHandler?.handlePage("/sdk/board_list?", map)
    }

    /**
     * A null place1 or null banner list counts as not empty.
     */
    fun isMainBannerEmpty() =
        communityHome.place1?.banners?.isEmpty() ?: false

    val isThreadEmpty
        get() = if (subBoardId.get() > 0) {
            subBoardThreads.isEmpty()
        } else {
            communityHome.place3?.threads?.isEmpty() ?: false
        }

    fun onBannerClick(banner: NUICommunityBanner) {
        onBannerClickListener?.invoke(banner)
    }

    fun onNextPageButtonClick() {
        // Stays put on lastPage, so repeated taps never move past the final page.
        currentPage.run {
            set(if (get() != lastPage) get() + 1 else get())
        }
    }

    fun onPreviousPageButtonClick() {
        currentPage.run {
            set(if (get() != 1) get() - 1 else get())
        }
    }


    fun onThreadClick(thread: NUICommunityThread) {
        onThreadClickListener?.invoke(thread)
    }

    /**
     * Returns the paged place3 view to page 1 and clears every sub-board field.
     */
    fun resetSubBoard() {
        currentPage.set(1)
        subBoardTitle = ""
        subBoardId.set(0)
        subBoardThreads.clear()
    }

    fun setListWithCommunityHome(communityHome: NUICommunityHome) {
        this.communityHome = communityHome
    }
}
