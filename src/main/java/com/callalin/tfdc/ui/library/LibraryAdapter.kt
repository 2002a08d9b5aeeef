/*
 * Builds the library tab's outer list: one row per TCBannerType, and each row holds its own
 * horizontal list. A row's position, view type and enum ordinal are the same number. That is how
 * the fragment redraws one group with notifyItemChanged(type.ordinal) and how each row finds its
 * data through getBanners.
 */
package com.callalin.tfdc.ui.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.R
import com.callalin.tfdc.databinding.ListitemLibraryBannerBinding
import com.callalin.tfdc.databinding.ListitemLibraryEventBinding
import com.callalin.tfdc.network.data.TCBannerType

/**
 * The library's rows, one per TCBannerType in its order: banners, events, game information.
 */
class LibraryAdapter(private val fragment: LibraryFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = TCBannerType.entries.size

    /**
     * Each row has its own view type, so a row's holder is never recycled into another row.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TCBannerType.Banner.ordinal) {
            LibraryBannerViewHolder(ListitemLibraryBannerBinding.inflate(inflater, parent, false), fragment)
        } else {
            // The view type is also the holder's kind, so an event row's kind is its enum ordinal.
            LibraryEventViewHolder(ListitemLibraryEventBinding.inflate(inflater, parent, false), fragment, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Always in range, since the item count is the number of entries.
        val type = TCBannerType.entries[position]
        // Event gets the event title; every other non-banner type gets the game information title.
        when (holder) {
            is LibraryBannerViewHolder -> holder.bind(fragment.getBanners(type))
            is LibraryEventViewHolder -> holder.bind(
                if (type == TCBannerType.Event) R.string.library_event else R.string.library_game_info,
                fragment.getBanners(type)
            )
        }
    }
}
