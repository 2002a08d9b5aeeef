/*
 * Keeps two lists of title and content pairs, one per half, rebuilt by updateNodes and
 * updateHoleItems and shown with nodes first. Each update replaces the whole half and redraws the
 * list.
 */
package com.callalin.tfdc.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemDetailTextMultilineBinding
import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData

/**
 * Rows of a descendant's detail: its arche nodes (name and grade), then its hole items (name, description and
 * the descriptions of their effects). A half shows once it has loaded.
 */
class TCDetailDescendantAdapter : RecyclerView.Adapter<TCDetailDescendantAdapter.TextViewHolder>() {

    class TextViewHolder(val binding: ListitemDetailTextMultilineBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Title and content for each row; the content may be null.
     */
    private var nodeRows: List<Pair<String?, String?>> = emptyList()

    private var holeItemRows: List<Pair<String?, String?>> = emptyList()

    fun updateNodes(nodes: Array<TCGameMetaNodeData>?, loaded: Boolean) {
        /**
         * Until loaded is true, the half shows no rows even when nodes are given.
         */
        nodeRows = if (loaded) nodes.orEmpty().map { it.name2 to it.description } else emptyList()
        notifyDataSetChanged()
    }

    /**
     * Each item lists, under its description, the descriptions of those of [effects] that it names.
     */
    fun updateHoleItems(items: Array<TCGameMetaNodeItemData>?, loaded: Boolean, effects: Array<TCGameMetaNodeItemEffectData>? = null) {
        holeItemRows = if (loaded) {
            items.orEmpty().map { item ->
                val ids = item.metaProperty?.effectIds.orEmpty()
                // Null descriptions are skipped, and effects keep the order of the effects array.
                // For example, effectIds [7, 9] with effects 7, 8 and 9 give the item's
                // description, then effect 7's and effect 9's, one per line.
                val lines = listOfNotNull(item.description) + effects.orEmpty().filter { it.metaId in ids }.mapNotNull { it.description }
                item.name2 to lines.joinToString("\n")
            }
        } else {
            emptyList()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TextViewHolder(ListitemDetailTextMultilineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Node rows come first, so position p is a hole item row when p >= nodeRows.size.
     */
    override fun getItemCount() = nodeRows.size + holeItemRows.size

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // The combined list is built again on every bind.
        val (title, content) = (nodeRows + holeItemRows)[position]
        holder.binding.textTitle.text = title
        holder.binding.textContent.text = content
    }
}
