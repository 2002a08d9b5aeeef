/*
 * Outer row holder for banners. It owns a horizontal list whose adapter reads the banners back
 * from this holder, and bind swaps the array and redraws the whole inner list.
 */
package com.callalin.tfdc.ui.library

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemLibraryBannerBinding
import com.callalin.tfdc.network.data.TCBannerData
import com.callalin.tfdc.ui.base.BaseItemClickListener

/**
 * The library's banner row: the active banners side by side.
 */
class LibraryBannerViewHolder(
    binding: ListitemLibraryBannerBinding,
    val listener: BaseItemClickListener<TCBannerData>?
) : RecyclerView.ViewHolder(binding.rootView) {

    var banners: Array<TCBannerData> = emptyArray()
        private set

    /**
     * Built through LibraryFactory, called as a function. The init block reads it, so it exists
     * from construction.
     */
    private val adapter by lazy(LibraryFactory(this, 0) as () -> LibraryBannerAdapter)

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.rootView.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    fun bind(banners: Array<TCBannerData>?) {
        // Null becomes empty so the inner adapter always has an array to count.
        this.banners = banners ?: emptyArray()
        adapter.notifyDataSetChanged()
    }
}
