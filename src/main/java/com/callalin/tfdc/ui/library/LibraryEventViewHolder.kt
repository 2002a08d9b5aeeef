/*
 * Outer row holder for events and game information: a title plus an inner list whose adapter reads
 * items and kind from this holder. bind sets the title, swaps the array and redraws the inner
 * list.
 */
package com.callalin.tfdc.ui.library

import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemLibraryEventBinding
import com.callalin.tfdc.network.data.TCBannerData
import com.callalin.tfdc.ui.base.BaseItemClickListener

/**
 * A titled row of events (kind 1) or game information (kind 2), side by side.
 */
class LibraryEventViewHolder(
    private val binding: ListitemLibraryEventBinding,
    val listener: BaseItemClickListener<TCBannerData>?,
    val kind: Int
) : RecyclerView.ViewHolder(binding.rootView) {

    var items: Array<TCBannerData> = emptyArray()
        private set

    private val adapter by lazy(LibraryFactory(this, 1) as () -> LibraryEventAdapter)

    init {
        // The layout manager comes from LibraryFactory built with the binding and 2 and called as
        // a function. The cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        binding.recyclerView.layoutManager = (LibraryFactory(binding, 2) as () -> RecyclerView.LayoutManager)()
        binding.recyclerView.adapter = adapter
    }

    fun bind(titleResId: Int, items: Array<TCBannerData>?) {
        binding.titleText.setText(titleResId)
        // Null becomes empty so the inner adapter counts zero items.
        this.items = items ?: emptyArray()
        adapter.notifyDataSetChanged()
    }
}
