/*
 * Reads everything from its fragment at call time: the header type, the meta list, the image
 * loader and the click listener. When there is a header it takes position 0 and shifts every meta
 * down by one. The holder class depends only on the adapter's fixed viewType, and MODULE gets the
 * holder that can show reinforcement.
 */
package com.callalin.tfdc.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.RequestManager
import com.callalin.tfdc.databinding.ListitemMetaModuleStatBinding
import com.callalin.tfdc.databinding.ListitemMetaThumbnailBinding
import com.callalin.tfdc.network.data.TCMetaData

/**
 * The thumbnail grid of a TCMetaThumbnailFragment: an optional header row, then one thumbnail per meta. The
 * fragment may bind a holder itself (bindViewHolder); otherwise the thumbnail shows the meta's image and name.
 */
class TCMetaAdapter(val fragment: TCMetaThumbnailFragment, val viewType: ViewType) :
    androidx.recyclerview.widget.RecyclerView.Adapter<BaseViewHolder>() {

    /** What the thumbnails show; the fragment arguments carry its ordinal. */
    enum class ViewType { DEFAULT, DESCENDANT, CONSUMABLE, WEAPON, RESEARCH, MODULE }

    /** The header row above the thumbnails. */
    enum class HeaderType { NONE, MODULE }

    open class MetaViewHolder(val item: ListitemMetaThumbnailBinding) : BaseViewHolder(item) {
        fun setContent(data: TCMetaData?, position: Int, requestManager: RequestManager, listener: BaseItemClickListener<TCMetaData>?) {
            item.nameText.text = data?.name2
            requestManager.load(data?.imageUrl).into(item.imageThumbnail)
            // A null meta gives a click that does nothing.
            item.root.setOnClickListener { data?.let { listener?.onItemClick(position, it) } }
        }
    }

    class MetaModuleViewHolder(item: ListitemMetaThumbnailBinding) : MetaViewHolder(item) {
        /** Shows the user's reinforce level and capacity of the module, or nothing without one. */
        fun setModuleStatusData(module: TCMetaModuleViewInterface?) {
            // Missing values print as 0; for example, level 3 with no capacity shows "+3 / 0". A
            // null module clears the text.
            item.countText.text = module?.let { "+${it.reinforceLevel ?: 0} / ${it.capacity ?: 0}" }
        }
    }

    class HeaderViewHolder(binding: ViewBinding) : BaseViewHolder(binding)

    /**
     * Evaluated again on each use, so the header appears or disappears as the fragment's answer
     * changes.
     */
    private val hasHeader get() = fragment.getHeaderType() != HeaderType.NONE

    /**
     * -1 marks the header, and it can't clash with a meta type because ordinals start at 0.
     */
    override fun getItemViewType(position: Int) = if (hasHeader && position == 0) -1 else viewType.ordinal

    /**
     * For example, 10 metas with a header give 11 rows. With no list, the count is 1 (just the
     * header) or 0.
     */
    override fun getItemCount() = (fragment.getMetaList()?.size ?: 0) + if (hasHeader) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            type == -1 -> HeaderViewHolder(ListitemMetaModuleStatBinding.inflate(inflater, parent, false))
            viewType == ViewType.MODULE -> MetaModuleViewHolder(ListitemMetaThumbnailBinding.inflate(inflater, parent, false))
            else -> MetaViewHolder(ListitemMetaThumbnailBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            fragment.bindItemView(holder.binding.root as ConstraintLayout)
            return
        }
        // For example, position 1 with a header is meta index 0.
        val index = position - if (hasHeader) 1 else 0
        // The fragment binds first. When it returns false, the holder is cast to MetaViewHolder,
        // which a header holder never reaches because of the early return.
        if (!fragment.bindViewHolder(holder, index, fragment.itemClickListener)) {
            (holder as MetaViewHolder).setContent(
                fragment.getMetaList()?.getOrNull(index), index, fragment.getRequestManager(), fragment.itemClickListener
            )
        }
    }
}
