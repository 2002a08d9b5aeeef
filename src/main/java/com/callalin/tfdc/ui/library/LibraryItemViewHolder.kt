/*
 * Binds one library item into a recycled view: its title, its image loaded through Glide, and a
 * click action. Every field is set again on each bind, so nothing is carried over from the item
 * the view showed before.
 */
package com.callalin.tfdc.ui.library

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callalin.tfdc.databinding.ListitemLibraryItemBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.data.TCBannerData
import com.callalin.tfdc.ui.base.BaseItemClickListener

/**
 * One banner, event or game information item: its image and title; a click goes to the listener
 * (kind 0 banner, 1 event, 2 game information).
 */
class LibraryItemViewHolder(private val binding: ListitemLibraryItemBinding) : RecyclerView.ViewHolder(binding.rootView) {

    fun bind(data: TCBannerData, position: Int, listener: BaseItemClickListener<TCBannerData>?, kind: Int) {
        // A missing title shows as blank, not as "null".
        binding.titleText.text = data.title ?: ""
        if (data.imgURL != null) {
            Glide.with(binding.rootView.context).load(data.imgURL).into(binding.image)
        } else {
            // Clearing the image keeps a recycled view from showing the previous item's picture.
            binding.image.setImageDrawable(null)
        }
        // The click action is rebuilt on every bind from the current data, position, listener and
        // kind.
        binding.rootView.setOnSafeClickListener(LibraryItemClickAction(listener, data, position, kind))
    }
}
