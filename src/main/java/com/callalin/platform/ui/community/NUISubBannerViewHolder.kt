/*
 * Builds a grid RecyclerView over a SUB_BANNER adapter once, in init, and takes its first column
 * count from subBannerSpanCount. On each orientation change the callback reads subBannerSpanCount
 * again and applies it before redrawing.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.Observable
import androidx.recyclerview.widget.GridLayoutManager
import com.callalin.platform.ui.databinding.NuiCommunitySubBannerViewLightBinding

/**
 * Sub banners in a grid whose column count follows the orientation.
 */
internal class NUISubBannerViewHolder(context: Context, viewModel: NUICommunityHomeType4ViewModel, binding: NuiCommunitySubBannerViewLightBinding) : NUIHomeType4ViewHolder(context, viewModel, binding.root) {
    init {
        val adapter = NUICommunityBannerAdapter(context, viewModel, NUIBannerType.SUB_BANNER)
        val layoutManager = GridLayoutManager(context, viewModel.subBannerSpanCount)
        binding.bannerRecyclerView.layoutManager = layoutManager
        binding.bannerRecyclerView.adapter = adapter

        viewModel.orientation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The span count is set before the notify so the redraw uses it; for example,
                // going from 2 columns to 4 turns 8 banners from 4 rows into 2.
                layoutManager.spanCount = viewModel.subBannerSpanCount
                adapter.notifyDataSetChanged()
            }
        })
    }
}
