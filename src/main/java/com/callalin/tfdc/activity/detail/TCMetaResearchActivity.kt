/*
 * Shows one research's meta in a list and marks it when the user's research of it is in progress.
 * onStart calls loadResearch, which either redraws what is already loaded or requests the meta
 * through loadMeta. The in-progress state is read afresh from TCAuthManager's research list each
 * time researchStatus is read, so it follows the latest research list without a new meta request.
 */
package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.databinding.ActivityMetaDetailBinding
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCResearchStatus
import com.callalin.tfdc.util.NXLog

/**
 * Detail of one research ([EXTRA_RESEARCH_ID]): its meta from the meta server, and whether the user's research
 * of it is in progress.
 */
class TCMetaResearchActivity : TCBaseActivity<ActivityMetaDetailBinding>(ActivityMetaDetailBinding::inflate),
    TCDetailResearchAdapter.OnResearchClickListener {

    companion object {
        const val EXTRA_RESEARCH_ID = "extra_research_id"
    }

    var researchId: String? = null

    var researchData: TCGameMetaResearchData? = null

    /**
     * researchData is set from the id alone before the request answers, so only this flag shows
     * that the meta itself arrived. A failed request leaves it false, and the next onStart asks
     * again.
     */
    private var metaLoaded = false

    /**
     * The state of the user's research of [researchId], or null when the user has none.
     */
    val researchStatus: TCResearchStatus?
        get() = TCAuthManager.getInstance().myResearchDatas?.firstOrNull { it.researchId == researchId }
            ?.let { data -> TCResearchStatus.entries.firstOrNull { it.name == data.researchStatus } }

    /**
     * Clicks on the list come back to this activity through onResearchClick.
     */
    private val adapter = TCDetailResearchAdapter(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        researchId = intent.getStringExtra(EXTRA_RESEARCH_ID)
        binding.backButton.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        loadResearch()
    }

    /**
     * Shows the research when its meta is here, else requests it.
     */
    fun loadResearch() {
        if (researchData != null && metaLoaded) {
            showContent()
            // The status is read again here, so a research started since the last visit is marked
            // without a new request.
            if (researchStatus == TCResearchStatus.Proceed) {
                updateProceedState(true)
            }
            return
        }
        // Without an id the empty text shows and nothing is requested.
        val id = researchId ?: return onLoadFailed()
        researchData = TCGameMetaResearchData(id)
        loadMeta(TCGameMetaResearchData::class, id) { meta ->
            researchData = meta ?: return@loadMeta onLoadFailed()
            metaLoaded = true
            showContent()
            // This path also clears the mark when the research is not in progress.
            updateProceedState(researchStatus == TCResearchStatus.Proceed)
        }
    }

    fun showContent() {
        binding.emptyText.visibility = View.GONE
        binding.titleText.text = researchData?.name2
        adapter.data = researchData
        adapter.notifyDataSetChanged()
    }

    fun onLoadFailed() {
        binding.emptyText.visibility = View.VISIBLE
    }

    fun updateProceedState(proceed: Boolean) {
        adapter.proceed = proceed
        // Only row 0 is redrawn for the new proceed value.
        adapter.notifyItemChanged(0)
    }

    override fun onResearchClick(position: Int, data: TCGameMetaResearchData) {
        NXLog.debug("research detail click: ${data.metaId}, position: $position")
    }
}
