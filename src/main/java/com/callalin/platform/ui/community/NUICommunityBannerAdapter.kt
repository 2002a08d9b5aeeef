/*
 * Feeds the community home's main and sub banners into a RecyclerView, with every count, item and
 * click routed through the shared NUICommunityHomeType4ViewModel. The same adapter class serves
 * both banner kinds, and bannerType picks which view model count and getter apply. Each holder is
 * set up once with layout-wide values, then rebound per position with one banner.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.databinding.NuiCommunityBannerItemLightBinding
import com.callalin.platform.ui.util.NUILocaleManager

internal class NUICommunityBannerAdapter(
    private val context: Context,
    private val viewModel: NUICommunityHomeType4ViewModel,
    private val bannerType: NUIBannerType
) :
    RecyclerView.Adapter<NUICommunityBannerAdapter.NUIBannerItemViewHolder>() {

    override fun getItemCount(): Int {
        // When the view model reports the main banner empty, the count comes straight from
        // mainBannerCount; otherwise it is fixed at 1000, so positions outrun the real banner
        // list.
        return when (bannerType) {
            NUIBannerType.MAIN_BANNER -> {
                if (viewModel.isMainBannerEmpty()) {
                    viewModel.mainBannerCount
                } else {
                    1000 // large item count so the main banner can be paged through repeatedly
                }
            }

            NUIBannerType.SUB_BANNER -> viewModel.subBannerCount
        }
    }

    override fun onBindViewHolder(holder: NUIBannerItemViewHolder, position: Int) {
        // Positions are passed through unchanged, so for the main banner getMainBanner receives
        // values up to 999 and the view model decides which banner each one shows.
        val banner = when (bannerType) {
            NUIBannerType.MAIN_BANNER -> viewModel.getMainBanner(position)
            NUIBannerType.SUB_BANNER -> viewModel.getSubBanner(position)
        }
        holder.bind(banner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIBannerItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding =
            NuiCommunityBannerItemLightBinding.inflate(inflater, parent, false)
        return NUIBannerItemViewHolder(binding, viewModel, bannerType)
    }

    /**
     * Inner so it can use the adapter's context for the localized error text.
     */
    inner class NUIBannerItemViewHolder(
        private val binding: NuiCommunityBannerItemLightBinding,
        viewModel: NUICommunityHomeType4ViewModel,
        bannerType: NUIBannerType
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Orientation, type, error text and width are the same for every item, so they are set
         * once per holder rather than on every bind.
         */
        init {
            binding.orientation = viewModel.orientation
            binding.type = bannerType
            binding.errorText.text = NUILocaleManager.getString(
                context,
                R.string.npres_community_no_event_type4
            )
            binding.mainBannerWidth = viewModel.mainBannerWidth

            binding.root.setOnClickListener {
                // Reads the banner bound at click time, so a recycled holder reports its current
                // banner; a click with no banner bound does nothing.
                binding.banner?.let(viewModel::onBannerClick)
            }
        }

        fun bind(banner: NUICommunityBanner?) {
            binding.banner = banner
            // Applies the new banner at once, so a recycled view does not show the previous banner
            // for a frame.
            binding.executePendingBindings()
        }
    }
}
