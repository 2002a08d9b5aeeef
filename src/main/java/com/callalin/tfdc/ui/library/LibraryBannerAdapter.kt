/*
 * Inner adapter of the banner row. It reads items from the row holder on each call, so the
 * holder's bind and notify are all it takes to refresh.
 */
package com.callalin.tfdc.ui.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemLibraryItemBinding

/**
 * The banners of [holder]'s row.
 */
class LibraryBannerAdapter(private val holder: LibraryBannerViewHolder) : RecyclerView.Adapter<LibraryItemViewHolder>() {

    override fun getItemCount(): Int = holder.banners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryItemViewHolder =
        LibraryItemViewHolder(ListitemLibraryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(itemHolder: LibraryItemViewHolder, position: Int) {
        // Banners always bind with kind 0. Clicks go to the row's listener, which may be null.
        itemHolder.bind(holder.banners[position], position, holder.listener, 0)
    }
}
