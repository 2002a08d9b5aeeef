/*
 * Each instance is tied to one adapter and row position, and the mode picks what a click does:
 * open a research item, select an icon tab, or remove a recent search keyword. Each branch casts
 * the adapter to the concrete type it expects, so an adapter that does not match its mode fails
 * with a ClassCastException.
 */
package com.callalin.tfdc.activity.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.ui.base.TCIconTabAdapter
import com.callalin.tfdc.ui.base.TCIconTabInfo
import com.callalin.tfdc.ui.search.TCKeywordSearchAdapter

/**
 * Item click callbacks: mode 0 opens a research item, mode 1 selects an icon tab,
 * any other mode removes a recent search keyword.
 */
class TCDetailListCallback(val adapter: RecyclerView.Adapter<*>, val position: Int, val mode: Int) : (Any?) -> Unit {

    /**
     * This keyword-adapter constructor fixes the mode at 2, which falls into the else branch that
     * removes a keyword.
     */
    constructor(adapter: TCKeywordSearchAdapter, keyword: String?, position: Int) : this(adapter, position, 2)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val researchAdapter = adapter as TCDetailResearchAdapter
                // When the adapter has no data, the click is dropped and no listener is called.
                val data = researchAdapter.data as TCGameMetaResearchData?
                if (data != null) {
                    researchAdapter.listener.onResearchClick(position, data)
                }
            }
            1 -> {
                // The tab is found by this instance's position in the data source's items, so a
                // stale position can index past the end.
                @Suppress("UNCHECKED_CAST")
                val tabAdapter = adapter as TCIconTabAdapter<TCIconTabInfo>
                (tabAdapter.selectedListener as TCIconTabAdapter.OnSelectedListener<TCIconTabInfo>).onTabSelected(
                    tabAdapter,
                    (tabAdapter.dataSource as TCIconTabAdapter.OnDataSource<TCIconTabInfo>).getTabItems()[position],
                    position
                )
            }
            else -> {
                val activity = (adapter as TCKeywordSearchAdapter).activity
                // The entry is removed before the list is read again, so the check below sees the
                // list after removal. A null list removes nothing and hides the section.
                activity.keywordList?.removeAt(position)
                val keywordList: Collection<*>? = activity.keywordList
                if (!keywordList.isNullOrEmpty()) {
                    activity.binding.recentKeyword.recyclerView.adapter?.notifyDataSetChanged()
                } else {
                    activity.binding.recentKeyword.root.visibility = View.GONE
                }
            }
        }
    }
}
