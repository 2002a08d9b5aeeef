/*
 * Turns one research entry into four label and value rows, recomputed from data on every count and
 * bind. Row taps go to TCDetailListCallback with the row's position.
 */
package com.callalin.tfdc.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.R
import com.callalin.tfdc.databinding.ListitemDetailResearchBinding
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCMetaData

/**
 * Rows of a research's detail: its name, type, required mastery level and result item; a tap on a row goes
 * to [listener].
 */
class TCDetailResearchAdapter(val listener: OnResearchClickListener) :
    RecyclerView.Adapter<TCDetailResearchAdapter.ResearchViewHolder>() {

    interface OnResearchClickListener {
        fun onResearchClick(position: Int, data: TCGameMetaResearchData)
    }

    class ResearchViewHolder(val binding: ListitemDetailResearchBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Any value that is not a TCGameMetaResearchData gives zero rows.
     */
    var data: TCMetaData? = null

    /**
     * Whether the research is in progress, shown under its name.
     */
    var proceed = false

    private fun rows(): List<Pair<String?, String?>> {
        val research = data as? TCGameMetaResearchData ?: return emptyList()
        // Always four rows: name with description, then type, required mastery level and result
        // item id.
        return listOf(
            research.name2 to research.description,
            "type" to research.type,
            "mastery" to research.getRequiredMasteryLevel().toString(),
            "result" to research.itemId
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResearchViewHolder(ListitemDetailResearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The count is either 0 or 4, depending on data's type.
     */
    override fun getItemCount() = rows().size

    override fun onBindViewHolder(holder: ResearchViewHolder, position: Int) {
        val (name, value) = rows()[position]
        holder.binding.nameText.text = name
        // When proceed is set, the first row shows the in-progress text instead of the
        // description.
        holder.binding.descText.text = if (position == 0 && proceed) {
            holder.binding.root.context.getString(R.string.tc_research_proceed)
        } else {
            value
        }
        // The position is captured at bind time, and the listener is reached through
        // TCDetailListCallback(this, position, 0).
        holder.binding.root.setOnClickListener { TCDetailListCallback(this, position, 0).invoke(it) }
    }
}
