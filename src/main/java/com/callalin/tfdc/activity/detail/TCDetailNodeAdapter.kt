/*
 * Three fixed rows describe one node, and the view type equals the position: 0 for the node view,
 * 1 for the description and 2 for the socket list. setNode replaces the state and redraws. When
 * the node has a valid hole, its item loads afterwards and is handed to TCDetailNodeCallback(this,
 * 1). refreshEffects redraws only the description row.
 */
package com.callalin.tfdc.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.callalin.platform.ui.community.CommunityActionHandler
import com.callalin.tfdc.activity.ActivityCallbackDispatcher
import com.callalin.tfdc.databinding.ListitemDetailIconinfoListBinding
import com.callalin.tfdc.databinding.ListitemDetailTextMultilineBinding
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding
import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemSocketData
import com.callalin.tfdc.network.data.TCNodeData
import com.callalin.tfdc.ui.base.BaseViewHolder
import com.callalin.tfdc.util.TCNodeViewUtil

/**
 * The detail of the selected tuning node: the node itself (a tap goes to [nodeListener]), the description of the
 * node or of the item in its hole with the item's effects, and the sockets the node takes.
 */
class TCDetailNodeAdapter(val activity: AppCompatActivity, val nodeListener: OnNodeClickListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<BaseViewHolder>() {

    interface OnNodeClickListener {
        fun onNodeClick()
    }

    var myNode: TCNodeData? = null

    var metaNode: TCGameMetaNodeData? = null

    var isOpen = false

    /** The item in the node's hole, once loaded. */
    var nodeItem: TCGameMetaNodeItemData? = null

    /** The effects of [nodeItem], once loaded. */
    var effects: Array<TCGameMetaNodeItemEffectData>? = null

    /** Shows [meta] with the user's [node]; the item in its hole and that item's effects load after. */
    fun setNode(node: TCNodeData?, meta: TCGameMetaNodeData?, open: Boolean) {
        myNode = node
        metaNode = meta
        isOpen = open
        // The previous node's item and effects are cleared so they are not shown with the new
        // node.
        nodeItem = null
        effects = null
        notifyDataSetChanged()
        // A node without a valid hole keeps nodeItem null, so its description row shows the node's
        // own text.
        if (node?.hasValidHole == true) {
            node.getHoldeNodeItem { item ->
                nodeItem = item
                TCDetailNodeCallback(this, 1).invoke(item)
            }
        }
    }

    /**
     * Position 1 is the description row, which lists the item and its effects.
     */
    fun refreshEffects() = notifyItemChanged(1)

    /**
     * There are no rows at all until meta is set.
     */
    override fun getItemCount() = if (metaNode == null) 0 else 3

    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BaseViewHolder(
            when (viewType) {
                // Types 0 and 1 get their own layouts; every other type, here only 2, gets the
                // icon list.
                0 -> ListitemMetaNodeBinding.inflate(inflater, parent, false)
                1 -> ListitemDetailTextMultilineBinding.inflate(inflater, parent, false)
                else -> ListitemDetailIconinfoListBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val meta = metaNode ?: return
        when (val binding = holder.binding) {
            is ListitemMetaNodeBinding -> {
                TCNodeViewUtil.initNodeView(activity, activity, binding, myNode, meta, isOpen)
                // Taps are handed to TCDetailNodeCallback with type 0.
                binding.root.setOnClickListener { TCDetailNodeCallback(this, 0).invoke(it) }
            }
            is ListitemDetailTextMultilineBinding -> {
                // Once the hole item has loaded, its name is shown instead of the node's.
                binding.textTitle.text = (nodeItem ?: meta).name2
                // With an item, CommunityActionHandler(this, binding, 3) fills the content;
                // without one, the node's description is used.
                nodeItem?.let { CommunityActionHandler(this, binding, 3).invoke(it) } ?: run { binding.textContent.text = meta.description }
            }
            is ListitemDetailIconinfoListBinding -> TCGameMetaNodeData.getSocketType(meta) { sockets ->
                ActivityCallbackDispatcher(1, binding, isOpen).invoke(sockets ?: emptyArray<TCGameMetaNodeItemSocketData>())
            }
        }
    }
}
