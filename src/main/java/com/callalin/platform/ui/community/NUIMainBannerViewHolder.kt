/*
 * The adapter, layout manager and snap helper are set up once in init, so binding this holder
 * again does not rebuild them. The orientation callback redraws every banner rather than selected
 * rows.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.callalin.platform.ui.databinding.NuiCommunityMainBannerViewLightBinding

/**
 * Main banners paged sideways, one page per banner; redrawn when the orientation changes.
 */
internal class NUIMainBannerViewHolder(context: Context, viewModel: NUICommunityHomeType4ViewModel, binding: NuiCommunityMainBannerViewLightBinding) : NUIHomeType4ViewHolder(context, viewModel, binding.root) {
    init {
        val adapter = NUICommunityBannerAdapter(context, viewModel, NUIBannerType.MAIN_BANNER)
        binding.bannerRecyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            // The snap helper makes each scroll settle on a single item, which gives
            // one-page-at-a-time movement with a plain RecyclerView.
            PagerSnapHelper().attachToRecyclerView(this)
        }

        // This fires on any change to orientation, whatever propertyId holds.
        viewModel.orientation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                adapter.notifyDataSetChanged()
            }
        })
    }
}
