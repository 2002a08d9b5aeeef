/*
 * Fills a text banner and a RecyclerView from NUICommunityInfo. setCommunityInfo rebuilds
 * mainBanners and rows, and resume and pause start and stop a Runnable that reposts itself and
 * steps mainBannerIndex. rows mixes banners and threads as Any, and the adapter picks the click
 * target from each row's type. Listeners are read at click time, so they may be set before or
 * after the data.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityHome
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread

/**
 * The home of types 1 to 3: the main banners (place1) one at a time, turning every few seconds
 * while resumed, then the other banners and every place's threads in one list.
 */
class NUICommunityHomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUICommunityHomeViewBase(context, attrs, defStyleAttr) {
    private lateinit var mainBannerText: TextView
    private lateinit var homeList: RecyclerView
    private var bannerListener: ((NUICommunityBanner) -> Unit)? = null
    private var threadListener: ((NUICommunityThread) -> Unit)? = null
    private var mainBanners: List<NUICommunityBanner> = emptyList()
    private var rows: List<Any> = emptyList()
    private var mainBannerIndex = 0
    private var resumed = false

    /**
     * With three banners the index runs 0, 1, 2, 0; with one banner or none, the runnable only
     * reposts itself. The resumed check ends the loop once pause has run.
     */
    private val turnBanner = object : Runnable {
        override fun run() {
            if (mainBanners.size > 1) {
                mainBannerIndex = (mainBannerIndex + 1) % mainBanners.size
                showMainBanner()
            }
            if (resumed) postDelayed(this, BANNER_INTERVAL_MS)
        }
    }

    override fun initView() {
        mainBannerText = requireViewById(R.id.mainBannerText)
        homeList = requireViewById(R.id.homeList)
        // getOrNull covers an empty list, so a tap with no banner does nothing.
        mainBannerText.setOnClickListener { mainBanners.getOrNull(mainBannerIndex)?.let { bannerListener?.invoke(it) } }
        homeList.layoutManager = LinearLayoutManager(context)
        homeList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = rows.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    // These padding values are raw pixels, not dp.
                    setPadding(32, 24, 32, 24)
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val text = holder.itemView as TextView
                when (val row = rows[position]) {
                    is NUICommunityBanner -> {
                        text.text = row.title.orEmpty()
                        text.setOnClickListener { bannerListener?.invoke(row) }
                    }
                    is NUICommunityThread -> {
                        text.text = row.title.orEmpty()
                        text.setOnClickListener { threadListener?.invoke(row) }
                    }
                }
            }
        }
    }

    override fun setBannerListener(listener: ((NUICommunityBanner) -> Unit)?) {
        bannerListener = listener
    }

    override fun setThreadListener(listener: ((NUICommunityThread) -> Unit)?) {
        threadListener = listener
    }

    override fun setCommunityInfo(communityInfo: NUICommunityInfo?) {
        // A null info or a missing home leaves the current banners and rows as they are.
        val home = communityInfo?.communityHome ?: return
        // A missing type counts as TYPE1 for the banner filter.
        val type = home.communityHomeType ?: NUICommunityHome.Type.TYPE1
        // Banners without a title are dropped here and in rows below.
        mainBanners = home.place1?.getFilteringBanners(type).orEmpty().filter { it.title != null }
        // The index is reset so it cannot point past a shorter new list.
        mainBannerIndex = 0
        showMainBanner()
        // place1's banners are used only as main banners. Example: one titled banner in place2,
        // two in place3 and three threads give six rows, with the banners before the threads.
        rows = listOfNotNull(home.place2, home.place3).flatMap { it.getFilteringBanners(type).filter { b -> b.title != null } } +
            listOfNotNull(home.place1, home.place2, home.place3).flatMap { it.threads }
        homeList.adapter?.notifyDataSetChanged()
    }

    private fun showMainBanner() {
        val banner = mainBanners.getOrNull(mainBannerIndex)
        // With no banner to show, the text view is hidden rather than left empty.
        mainBannerText.visibility = if (banner == null) GONE else VISIBLE
        mainBannerText.text = banner?.title.orEmpty()
    }

    fun pause() {
        resumed = false
        removeCallbacks(turnBanner)
    }

    fun resume() {
        // This guard stops a second resume from posting a second runnable, which would turn the
        // banner twice as often.
        if (resumed) return
        resumed = true
        postDelayed(turnBanner, BANNER_INTERVAL_MS)
    }

    companion object {
        private const val BANNER_INTERVAL_MS = 4000L
    }
}
