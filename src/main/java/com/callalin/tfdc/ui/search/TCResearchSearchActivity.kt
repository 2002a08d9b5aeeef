/*
 * Searches, in memory, the research metas the user owns. On start, requestResearchMeta fetches the
 * metas for TCAuthManager's research ids once. It stores them in researchMetaDatas and calls
 * updateSearch(false), so each later search only filters that cached list and sends no request.
 * keywordList and results are read directly by the two adapters, so every change to them is
 * followed by notifyDataSetChanged.
 */
package com.callalin.tfdc.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.activity.detail.TCMetaResearchActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.databinding.ActivityResearchSearchBinding
import com.callalin.tfdc.databinding.ListitemDetailResearchBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import kotlin.reflect.full.memberProperties

/**
 * Searches the user's research by the name of its meta. Recent keywords are listed above the results; a
 * blank keyword is ignored.
 */
class TCResearchSearchActivity :
    TCBaseActivity<ActivityResearchSearchBinding>(ActivityResearchSearchBinding::inflate) {

    /**
     * Recent keywords, newest first.
     */
    var keywordList: ArrayList<String>? = arrayListOf()

    /**
     * The research meta of the user's research list, once loaded.
     */
    var researchMetaDatas: List<TCGameMetaResearchData>? = null

    /**
     * The last text searched; it stays null until the first search, and while it is null
     * updateSearch does not filter.
     */
    private var keyword: String? = null

    /**
     * Backing list of ResultAdapter, refilled in place on each search.
     */
    private val results = ArrayList<TCGameMetaResearchData>()

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(SearchClickListener(this, 0))
        binding.searchButton.setOnClickListener { search(binding.searchView.text?.toString().orEmpty()) }
        binding.searchView.setOnEditorActionListener(SearchEditorActionListener(binding.searchView, this))
        binding.recentKeyword.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recentKeyword.recyclerView.adapter = TCKeywordSearchAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = ResultAdapter()
        // With no keyword yet, this only loads the metas; the callback's updateSearch(false) stops
        // at the null keyword.
        updateSearch(true)
    }

    /**
     * Searches [text]: a blank text is ignored; otherwise it becomes the newest recent keyword and the
     * results show the research whose name contains it.
     */
    fun search(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) {
            return
        }
        keyword = trimmed
        // Any earlier copy is removed first so that each keyword appears once, e.g. searching
        // "core" again moves it from third place to first.
        keywordList?.run {
            remove(trimmed)
            add(0, trimmed)
        }
        // Writes the trimmed text back to the field, also when the search came from a recent
        // keyword.
        binding.searchView.setText(trimmed)
        binding.recentKeyword.root.visibility = View.VISIBLE
        binding.recentKeyword.recyclerView.adapter?.notifyDataSetChanged()
        updateSearch(false)
    }

    /**
     * Shows the results for the current keyword; with [reload] the research meta is requested again first.
     */
    fun updateSearch(reload: Boolean) {
        // In this case the request's callback draws the results later, by calling back with reload
        // set to false.
        if (reload || researchMetaDatas == null) {
            requestResearchMeta()
            return
        }
        val current = keyword ?: return
        results.clear()
        // A case-insensitive substring match; a meta whose metaName is null never matches, e.g.
        // "arm" finds "Armor".
        researchMetaDatas?.filter { it.metaName?.contains(current, ignoreCase = true) == true }?.let { results.addAll(it) }
        binding.recyclerView.adapter?.notifyDataSetChanged()
        // The empty text shows when the keyword matches nothing.
        binding.emptyText.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun requestResearchMeta() {
        val ids = TCAuthManager.getInstance().myResearchDatas?.map { it.researchId }?.toTypedArray()
        if (ids.isNullOrEmpty()) {
            // Stored before updateSearch is called, so that call filters instead of requesting
            // again.
            researchMetaDatas = emptyList()
            updateSearch(false)
            return
        }
        runCatching {
            val query = TCGameMetaResearchData::class
            // Asks for every property whose name, without a leading underscore, maps to a field
            // key; names with no key are dropped and duplicates are removed.
            val keys = query.memberProperties.mapNotNull { TCMetaApi.getFieldKey(it.name.removePrefix("_"), query) }
                .distinct().toTypedArray()
            TCMetaApi.requestMeta(
                requireNotNull(TCMetaConst.tableNames[query.simpleName!!]),
                requireNotNull(TCMetaApi.getFieldKey("id", query)) { "idKey not found" },
                ids,
                keys
            ) { success, objects, message ->
                researchMetaDatas = if (success) {
                    // Each returned object is parsed into TCGameMetaResearchData, and a null list
                    // gives an empty one.
                    objects?.map { Gson().fromJson(it, TCGameMetaResearchData::class.java) }.orEmpty()
                } else {
                    NXLog.error("research search meta fail: $message")
                    emptyList()
                }
                // Skips the redraw when the answer arrives after the activity has begun finishing.
                if (!isFinishing) updateSearch(false)
            }
        }.onFailure {
            NXLog.error("research search meta exception: $it")
            // A throw while the request is built, such as a missing table name or id key, leaves
            // an empty list.
            researchMetaDatas = emptyList()
        }
    }

    private inner class ResultAdapter : RecyclerView.Adapter<ResultAdapter.Holder>() {
        inner class Holder(val item: ListitemDetailResearchBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ListitemDetailResearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = results.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = results[position]
            // Rows show name2 and type.
            holder.item.nameText.text = data.name2
            holder.item.descText.text = data.type
            holder.item.root.setOnClickListener {
                // Opens the research detail with the item's metaId.
                startActivity(
                    Intent(this@TCResearchSearchActivity, TCMetaResearchActivity::class.java)
                        .putExtra(TCMetaResearchActivity.EXTRA_RESEARCH_ID, data.metaId)
                )
            }
        }
    }
}
