/*
 * Fills the library tab with one banner request per TCBannerType. Each group's answer is stored by
 * type, and only that group's row is redrawn. refresh sends all requests at once and counts the
 * answers, so the swipe spinner stops after the last one, whatever the order or outcome. A load
 * runs on the first resume of each view. Destroying the view clears the flag, so the next view
 * loads again. Clicks open the item's landing link.
 */
package com.callalin.tfdc.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.tfdc.databinding.FragmentLibraryBinding
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.data.TCBannerData
import com.callalin.tfdc.network.data.TCBannerType
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.TCBaseTabFragment
import com.callalin.tfdc.util.NXLog

/**
 * Library tab: the active banners, events and game information of v1/library/banner, one row per group. A click
 * opens the item's landing URL in a custom tab.
 */
class LibraryFragment : TCBaseTabFragment<FragmentLibraryBinding>(), BaseItemClickListener<TCBannerData> {

    /**
     * A group with no successful answer has no entry, so getBanners returns null and its row shows
     * as empty.
     */
    private val banners = HashMap<TCBannerType, Array<TCBannerData>?>()
    /**
     * True once every group of a refresh has answered, failures included, so later resumes of the
     * same view do not reload.
     */
    private var loaded = false

    override fun getScreenName(): String = "library"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLibraryBinding =
        FragmentLibraryBinding.inflate(inflater, container, false)

    override fun setupView(binding: FragmentLibraryBinding, savedInstanceState: Bundle?) {
        super.setupView(binding, savedInstanceState)
        binding.refreshLayout.setOnRefreshListener(LibraryRefreshListener(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter comes from LibraryFactory built with this fragment and 3 and called as a
        // function.
        binding.recyclerView.adapter = LibraryFactory(this, 3).invoke() as LibraryAdapter
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            refresh(false)
        }
    }

    fun getBanners(type: TCBannerType): Array<TCBannerData>? = banners[type]

    /**
     * Reads every banner group again; the spinner shows while [showRefreshing] and stops when the last group
     * has answered. A group that fails keeps what it showed.
     */
    fun refresh(showRefreshing: Boolean) {
        binding?.refreshLayout?.isRefreshing = showRefreshing
        // A new counter for each call: with three types, the third answer stops the spinner, in
        // whatever order the answers arrive.
        var remaining = TCBannerType.entries.size
        TCBannerType.entries.forEach { type ->
            TCAppApi.getBanners(type) { success, _, data, _ ->
                NXLog.debug("##### loadBanners($type) success : $success, result : $data")
                // A failed group keeps its earlier array, and its row is not redrawn.
                if (success) {
                    banners[type] = data?.activeBanners
                    // Row position equals the type's ordinal, so only that row is rebound. If the
                    // view is already gone, the data is still stored.
                    binding?.recyclerView?.adapter?.notifyItemChanged(type.ordinal)
                }
                if (--remaining == 0) {
                    // Stays false until every group answers, so a resume before then starts
                    // another refresh.
                    loaded = true
                    binding?.refreshLayout?.isRefreshing = false
                }
            }
        }
    }

    /**
     * Scrolls the list back to its top when the tab is selected again.
     */
    override fun setTabSelected(selected: Boolean) {
        // Deselecting does nothing.
        if (selected) {
            binding?.recyclerView?.smoothScrollToPosition(0)
        }
    }

    /**
     * Logs a click of the library (the analytics sender is not in the build).
     */
    fun logClickEvent(name: String) {
        NXLog.debug("##### library click : $name")
    }

    /**
     * The landing URL is used in place of the landing info when it is set. A blank result opens
     * nothing.
     */
    override fun onItemClick(position: Int, data: TCBannerData) {
        logClickEvent("library_${data.sn}")
        (data.landURL ?: data.landInfo).takeIf { it.isNotBlank() }?.let { LibraryActionHandler(this, 0).invoke(it) }
    }

    override fun onDestroyView() {
        // Cleared before the view is destroyed, so the fragment's next view loads its banners on
        // resume.
        loaded = false
        super.onDestroyView()
    }
}
