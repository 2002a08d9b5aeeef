/*
 * Lays out the type 4 community home as a fixed set of sections, each drawn by its own holder:
 * main banner, sub banner, thread title and thread list. Positions map to view types, view types
 * map to NUIType, and onCreateViewHolder builds the binding and holder for each type with the
 * shared view model. Nothing is bound per position here.
 */
package com.callalin.platform.ui.community

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.databinding.NuiCommunityMainBannerViewLightBinding
import com.callalin.platform.ui.databinding.NuiCommunitySubBannerViewLightBinding
import com.callalin.platform.ui.databinding.NuiCommunityThreadListViewType4LightBinding
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding

internal class NUICommunityHomeType4Adapter(private val viewModel: NUICommunityHomeType4ViewModel) :
    RecyclerView.Adapter<NUIHomeType4ViewHolder>() {
    override fun getItemCount(): Int {
        // Four entries give exactly one row per section.
        return NUIType.values().size // 0-Main banner, 1-Sub Banner, 2-Thread Title, 3..-Thread List
    }

    override fun getItemViewType(position: Int): Int {
        // Any position from 3 up would fall to THREAD_LIST, though only position 3 exists at the
        // current count.
        return when (position) {
            0 -> NUIType.MAIN_BANNER.code
            1 -> NUIType.SUB_BANNER.code
            2 -> NUIType.THREAD_TITLE.code
            else -> NUIType.THREAD_LIST.code
        }
    }

    /**
     * Left empty; each holder receives the view model when it is created.
     */
    override fun onBindViewHolder(holder: NUIHomeType4ViewHolder, position: Int) {
    }

    /**
     * An unmatched view type falls back to the thread list layout instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIHomeType4ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Inflate the layout binding matching the requested view type.
        return when (NUIType.valueOrNullOf(viewType) ?: NUIType.THREAD_LIST) {
            NUIType.MAIN_BANNER -> {
                val binding = NuiCommunityMainBannerViewLightBinding.inflate(inflater, parent, false)
                NUIMainBannerViewHolder(context, viewModel, binding)
            }
            NUIType.SUB_BANNER -> {
                val binding = NuiCommunitySubBannerViewLightBinding.inflate(inflater, parent, false)
                NUISubBannerViewHolder(context, viewModel, binding)
            }
            NUIType.THREAD_TITLE -> {
                val binding =
                    NuiCommunityThreadTitleViewLightBinding.inflate(inflater, parent, false)
                NUIThreadTitleViewHolder(context, viewModel, binding)
            }
            NUIType.THREAD_LIST -> {
                val binding =
                    NuiCommunityThreadListViewType4LightBinding.inflate(inflater, parent, false)
                NUIThreadListViewHolder(context, viewModel, binding)
            }
        }
    }
    /**
     * Each code is the RecyclerView view type int and must stay distinct and agree with
     * getItemViewType.
     */
    enum class NUIType(val code: Int) {
        MAIN_BANNER(0),
        SUB_BANNER(1),
        THREAD_TITLE(2),
        THREAD_LIST(3);

        companion object {
            /**
             * A linear search over the entries that returns null for a code no entry uses.
             */
            fun valueOrNullOf(code: Int): NUIType? {
                return values().find { it.code == code }
            }
        }
    }
}
