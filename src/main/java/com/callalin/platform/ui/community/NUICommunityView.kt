/*
 * The adapter supplies, for each NUICommunityTab, an order index, a tab view and a content view.
 * setAdapter fills NUITabBar from these, and selecting a tab swaps its content into
 * contentContainer before the event reaches the outer listener. The batch notice has two parts: a
 * button, and a container holding an NUIWebView created on first use. setBatchNoticeVisible keeps
 * the two from showing together, and setMaintenanceView hides all of it in favour of the text.
 */
package com.callalin.platform.ui.community

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.board.NUIOperate
import com.callalin.platform.ui.community.NUICommunityDialog.NUICommunityTab
import com.callalin.platform.ui.web.NUIWebView

/**
 * The community dialog's frame: a tab bar whose tabs and contents come from the adapter, the
 * batch notice (a button and a web page over the home tab), the close button and the maintenance
 * notice that replaces everything else.
 */
class NUICommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {

    interface NUICommunityViewAdapter {
        fun getTabIndex(tab: NUICommunityTab): Int
        fun getTabList(): List<NUICommunityTab>
        fun getTabView(tab: NUICommunityTab): View?
        fun getContentView(tab: NUICommunityTab): View?
    }

    private lateinit var tabBar: NUITabBar
    private lateinit var contentContainer: FrameLayout
    private lateinit var batchNoticeContainer: FrameLayout
    private lateinit var batchNoticeButton: View
    private lateinit var maintenanceText: TextView
    private var batchNoticeView: NUIWebView? = null
    private var batchNoticeUrl: String? = null
    /**
     * Kept because content views are fetched again on each selection, not once in setAdapter.
     */
    private var adapter: NUICommunityViewAdapter? = null
    private var onTabSelectedListener: NUITabBar.OnTabSelectedListener? = null

    override fun initView() {
        tabBar = requireViewById(R.id.tabBar)
        contentContainer = requireViewById(R.id.contentContainer)
        batchNoticeContainer = requireViewById(R.id.batchNoticeContainer)
        batchNoticeButton = requireViewById(R.id.batchNoticeButton)
        maintenanceText = requireViewById(R.id.maintenanceText)
        batchNoticeButton.setOnClickListener { setBatchNoticeVisible(VISIBLE) }

        // The selected tab's content is shown first; then the dialog's listener hears of it.
        tabBar.setOnTabSelectedListener(object : NUITabBar.OnTabSelectedListener {
            override fun onTabSelected(tab: NUITabBar.Tab?, communityTab: NUICommunityTab?, isTabChanged: Boolean) {
                // The old content is always removed, so a tab with no content view leaves the area
                // empty.
                contentContainer.removeAllViews()
                communityTab?.let { adapter?.getContentView(it) }?.let { content ->
                    (content.parent as? android.view.ViewGroup)?.removeView(content)
                    contentContainer.addView(content)
                }
                // The outer listener runs after the content has been swapped, so it sees the new
                // tab's view in place.
                onTabSelectedListener?.onTabSelected(tab, communityTab, isTabChanged)
            }

            @Deprecated("unused")
            override fun onTabUnselected(tab: NUITabBar.Tab?, communityTab: NUICommunityTab?, isTabChanged: Boolean) {
                onTabSelectedListener?.onTabUnselected(tab, communityTab, isTabChanged)
            }

            @Deprecated("unused")
            override fun onTabReselected(tab: NUITabBar.Tab?, communityTab: NUICommunityTab?, isTabChanged: Boolean) {
                onTabSelectedListener?.onTabReselected(tab, communityTab, isTabChanged)
            }
        })
    }

    /**
     * Rebuilds the tabs from the adapter; null leaves the bar empty.
     */
    fun setAdapter(adapter: NUICommunityViewAdapter?) {
        this.adapter = adapter
        tabBar.removeAllTabs()
        adapter ?: return
        // Tabs are ordered by getTabIndex, not by the order of getTabList, and a tab whose
        // getTabView is null is skipped. For example, indexes 2, 0, 1 for A, B, C add B, then C,
        // then A.
        for (tab in adapter.getTabList().sortedBy { adapter.getTabIndex(it) }) {
            adapter.getTabView(tab)?.let { tabBar.addTab(tab, NUITabBar.Tab(it)) }
        }
    }

    fun getSelectedTab(): NUICommunityTab? = tabBar.selectedTab

    fun setSelectedTab(tab: NUICommunityTab) {
        tabBar.setSelectedTab(tab)
    }

    fun getTab(tab: NUICommunityTab): NUITabBar.Tab? = tabBar.getTab(tab)

    fun setOnTabSelectedListener(listener: NUITabBar.OnTabSelectedListener?) {
        onTabSelectedListener = listener
    }

    fun removeAllContentViews() {
        contentContainer.removeAllViews()
    }

    fun setOnClickCloseListener(listener: View.OnClickListener?) {
        requireViewById<View>(R.id.closeBtn).setOnClickListener(listener)
    }

    /**
     * The button shows on the home tab while a batch notice exists and no in-sign page covers
     * the home; the notice page itself shows only when asked.
     */
    fun setBatchNotice(isExist: Boolean, isShow: Boolean, isInsignWebViewShown: Boolean, currentTab: NUICommunityTab?) {
        // A null tab counts as the home tab.
        val onHome = currentTab == null || currentTab == NUICommunityTab.HOME
        // Example: the notice exists, the home tab is shown, there is no in-sign page and isShow
        // is false, so the button is VISIBLE and the page GONE. With isShow true the page shows
        // and the button is hidden.
        setBatchNoticeButtonVisible(if (isExist && onHome && !isInsignWebViewShown && !isShow) VISIBLE else GONE)
        setBatchNoticeVisible(if (isExist && isShow) VISIBLE else GONE)
    }

    fun loadBatchNoticeUrl(communityId: String) {
        batchNoticeUrl = NUIOperate.getBatchNoticeUri(null, communityId).toString()
        // If the web view does not exist yet, the url is only stored, and setBatchNoticeViewClient
        // loads it later.
        batchNoticeUrl?.let { batchNoticeView?.load(it) }
    }

    /**
     * The notice page is a web view of the activity; it loads the url set by loadBatchNoticeUrl.
     */
    fun setBatchNoticeViewClient(activity: Activity?, communityId: String) {
        activity ?: return
        // The web view is created only once; later calls reuse it and just load again.
        if (batchNoticeView == null) {
            batchNoticeView = NUIWebView(activity).also {
                batchNoticeContainer.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
        // Once a url is stored, communityId is not used here and the stored url is loaded again.
        if (batchNoticeUrl == null) {
            loadBatchNoticeUrl(communityId)
        } else {
            batchNoticeView?.load(batchNoticeUrl!!)
        }
    }

    fun setBatchNoticeVisible(visibility: Int) {
        batchNoticeContainer.visibility = visibility
        // Showing the page hides the button, but hiding the page leaves the button as it is;
        // setBatchNotice sets both.
        if (visibility == VISIBLE) {
            batchNoticeButton.visibility = GONE
        }
    }

    fun setBatchNoticeButtonVisible(visibility: Int) {
        batchNoticeButton.visibility = visibility
    }

    /**
     * True only while the notice page's container is shown, whatever the button's state.
     */
    fun isBatchNoticeActivate(): Boolean = batchNoticeContainer.visibility == VISIBLE

    /**
     * Null info leaves the view as it is; otherwise the notice (date, then content) replaces the
     * tabs and their contents.
     */
    fun setMaintenanceView(info: HashMap<String, String>?, orientation: Int) {
        info ?: return
        // Nothing in this class makes these views visible again.
        tabBar.visibility = GONE
        contentContainer.visibility = GONE
        batchNoticeContainer.visibility = GONE
        batchNoticeButton.visibility = GONE
        maintenanceText.visibility = VISIBLE
        // A date "D" and content "C" give "D", a blank line, then "C"; a missing key is skipped
        // with no blank line left for it.
        maintenanceText.text = listOfNotNull(
            info[NUICommunity.KEY_MAINTENANCE_INFO_DATE],
            info[NUICommunity.KEY_MAINTENANCE_INFO_CONTENT]
        ).joinToString("\n\n")
    }
}
