/*
 * Shows a user's consumable items as tabs by material type, with a thumbnail fragment listing the
 * items of the selected tab. Item data comes either from the auth manager's cache or from a
 * requested refresh whose result arrives in onConsumableCacheUpdated, and both paths store it
 * through setConsumableData, which groups items by material type. refreshFilter rebuilds the tabs
 * from app metadata and, by request state, shows loading, requests data, or loads the current tab.
 * selectTab and loadConsumables turn the selected tab's material types into a TCMetaListData that
 * is submitted to the fragment, while the tab adapter reads tabItems and currentTabIndex back
 * through the data-source overrides.
 */
package com.callalin.tfdc.activity.detail

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.callalin.tfdc.R
import com.callalin.tfdc.a2s.NXA2SLog
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.data.TCConsumableCachingData
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.databinding.ActivityConsumableBinding
import com.callalin.tfdc.extension.applyInsetsPadding
import com.callalin.tfdc.network.data.TCAppMetaType
import com.callalin.tfdc.network.data.TCConsumableResponseData
import com.callalin.tfdc.network.data.TCGameMetaConsumableMaterialData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.ui.base.TCIconTabAdapter
import com.callalin.tfdc.ui.base.TCIconTabData
import com.callalin.tfdc.ui.myinfo.TCMetaConsumableThumbnailFragment
import com.callalin.tfdc.util.NXLog
import com.callalin.tfdc.util.TCAppMetaUtil
import kotlinx.coroutines.launch

class TCConsumableActivity :
    TCConsumableBaseFragment<ActivityConsumableBinding>(ActivityConsumableBinding::inflate),
    TCIconTabAdapter.OnDataSource<TCIconTabData>,
    TCIconTabAdapter.OnSelectedListener<TCIconTabData> {

    companion object {
        private const val INITIAL_TAB_INDEX = 0
    }

    /**
     * Guards the last branch of refreshFilter, so that branch requests consumables at most once
     * per activity instance.
     */
    private var authPrompted = false
    private var consumableData: Array<TCConsumableResponseData>? = null
    private var groupedData: Map<String, List<TCConsumableResponseData>>? = null
    private var currentTabIndex = INITIAL_TAB_INDEX
    private val tabItems = ArrayList<TCIconTabData>()

    /**
     * Holds the list last submitted to the fragment; loadConsumables skips rebuilding while it has
     * entries and the tab is unchanged.
     */
    var metaListData = TCMetaListData("consumable_material_id")

    private val thumbnailFragment by lazy {
        TCMetaConsumableThumbnailFragment()
    }

    override fun onServerResponseCode(code: Int) {
        // Only code 10 closes the screen; every other code is ignored.
        if (code == 10) {
            finish()
        }
    }

    override fun getCategoryName(): String = "consumable"

    /** ✅ 개별 아이템 태그 */
    override fun getItemTag(): String = "consumable_item"

    override fun applyInsets(
        itemInsets: TCInsets,
        mainInsets: TCInsets,
        bottomInsets: TCInsets,
    ) {
        super.applyInsets(itemInsets, mainInsets, bottomInsets)

        binding.titlebar.root.applyInsetsPadding(itemInsets)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.titlebar.run {
            layout.setOnClickListener { finish() }
            titleText.setText(R.string.TID_MYHOME_15)
        }

        binding.tabList.run {
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            setHasFixedSize(true)
            adapter = TCIconTabAdapter<TCIconTabData>().apply {
                dataSource = this@TCConsumableActivity
                selectedListener = this@TCConsumableActivity
            }
        }

        // Any exception from the transaction, such as committing after state is saved, is
        // swallowed, leaving the container empty.
        runCatching {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, thumbnailFragment)
                .commit()
        }
    }

    override fun onCacheStateChanged(isSynced: Boolean) {
        // Passes true so the current tab's list is rebuilt even if it already has entries.
        refreshFilter(true)
    }

    override fun onGameAccountCacheUpdated(
        response: TCGameAccountCachingData?,
        success: Boolean,
    ) {
    }

    override fun onConsumableCacheUpdated(
        response: TCConsumableCachingData?,
        success: Boolean,
    ) {
        hideLoading()
        if (success) {
            setConsumableData(response?.consumableList)
            refreshFilter(true)
        } else {
            // An error popup is shown unless a dialog is already showing; a null dialog also gets
            // the popup.
            if (currentDialog?.isShowing != true) {
                showAlert(
                    message = getString(R.string.TID_SYS_POPUP_ERROR),
                    hasCancel = true,
                )
            }
        }
    }

    override fun setupViewTypes() {
    }

    override fun onCacheSynced() {
    }

    override fun onCacheRefreshed() {
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // selectTab also loads items; if tabItems is still empty here, the index lookup fails
        // inside loadConsumables and is only logged.
        selectTab(savedInstanceState.getInt("current_tab_index"))
    }

    override fun saveState(outState: Bundle) {
        outState.putInt("current_tab_index", currentTabIndex)
    }

    private fun selectTab(index: Int) {
        // For example, moving from tab 0 to 2 gives true, which scrolls, redraws and forces a
        // reload, while tapping tab 2 again gives false and reloads only if the list is empty.
        val isIndexChanged = (currentTabIndex != index)
        currentTabIndex = index
        if (isIndexChanged) {
            lifecycleScope.launch {
                runCatching {
                    binding.tabList.run {
                        scrollToPosition(index)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        loadConsumables(isIndexChanged)
    }

    private fun loadConsumables(isTabChanged: Boolean) {
        if (metaListData.datas?.isNotEmpty() == true && isTabChanged.not()) {
            NXLog.debug("loadConsumable : no data")
            return
        }

        runCatching {
            // An index outside tabItems throws here; onFailure logs it and the fragment keeps its
            // previous list.
            val selectedTab = tabItems[currentTabIndex]

            // A title that parses as an integer is used as a string resource id; any other title
            // is shown as it is.
            val title = selectedTab.title?.toIntOrNull()?.let { getString(it) }  ?: selectedTab.title

            selectedTab.logType?.let { type ->
                 NXA2SLog.sendWebClickLog(
                     "consumable",
                     "consumable_typefilter",
                     mapOf("type" to type),
                 )
            }

            val targetMaterials = ArrayList<TCConsumableResponseData>()
            // Items are gathered in the tab's materialTypes order; types missing from groupedData
            // add nothing, and a type listed twice adds its items twice.
            selectedTab.materialTypes?.forEach { type ->
                groupedData?.get(type)?.let { targetMaterials.addAll(it) }
            }

            metaListData = TCMetaListData(
                "consumable_material_id",
                targetMaterials.map {
                    TCGameMetaConsumableMaterialData(it.materialId)
                }.toTypedArray(),
                title,
                targetMaterials.map {
                    // A missing count becomes 1; this array lines up index for index with the id
                    // array above.
                    it.count ?: 1L
                }.toTypedArray(),
            )

            thumbnailFragment.submitMetaList(metaListData)
        }.onFailure { error ->
            NXLog.debug("loadConsumable error : ${error.message}")
        }
    }

    private fun refreshFilter(isTabChanged: Boolean) {
        val ctx = this

        runCatching {
            // If getMetaData or mapping throws after this clear, tabItems stays empty and every
            // later tab lookup fails.
            tabItems.clear()

            val dataBin = TCAppMetaUtil.getMetaData(TCAppMetaType.MaterialType)
            val mainTabItems = dataBin?.contentList?.map { content ->
                TCIconTabData.from(content)
            }

            // 전체 선택 TAB은 따로
            tabItems.add(
                TCIconTabData(
                    mainTabItems?.flatMap { it.materialTypes.orEmpty() } ?: emptyList(),
                    getString(R.string.TID_MYHOME_80),
                    R.drawable.local_dream_star.toString(),
                )
            )

            // The combined tab is added first, so index 0, the initial index, always selects every
            // listed material type.
            mainTabItems?.run {
                tabItems.addAll(toList())
            }

            ctx.lifecycleScope.launch {
                runCatching {
                    binding.tabList.adapter
                        ?.notifyDataSetChanged()
                }
            }
        }

        // Branches on the enum's ordinal position, so reordering requestState's enum changes which
        // branch runs.
        when (TCAuthManager.getInstance().requestState.ordinal) {
            1 -> {
                showLoading()
            }
            2 -> {
                if (TCAuthManager.getInstance().needsConsumableRequest()) {
                    showLoading()
                    TCAuthManager.getInstance().requestConsumable()
                    // Loading resumes when onConsumableCacheUpdated receives the result and calls
                    // refreshFilter again.
                    return
                }

                val consumableCachingData = TCAuthManager.getInstance().consumableCachingData
                setConsumableData(consumableCachingData?.consumableList)
                NXLog.debug("initFilter consumableState: ${TCAuthManager.getInstance().requestState} consumableCachingData is exist : ${consumableData?.size}")
                loadConsumables(isTabChanged)
            }
            else -> {
                // After the one prompt, later calls in this state do nothing and the tab list
                // stays without items.
                if (TCAuthManager.getInstance().needsConsumableRequest() && authPrompted.not()) {
                    authPrompted = true
                    showLoading()
                    TCAuthManager.getInstance().requestConsumable()
                    return
                }
            }
        }
    }

    private fun setConsumableData(consumableList: Array<TCConsumableResponseData>?) {
        consumableData = consumableList

        // 데이터를 종류별로 그룹화
        groupedData = if (consumableList?.isNotEmpty() == true) {
            consumableList
                .groupBy { item ->
                    item.materialType ?: "__hidden"
                }
                .toMap()
        } else {
            // A null or empty list leaves groupedData null, so every tab loads an empty list.
            null
        }
    }

    override fun getTabItems(): ArrayList<TCIconTabData> = tabItems

    override fun getSelectedTab(): Int = currentTabIndex

    override fun onTabSelected(
        adapter: TCIconTabAdapter<TCIconTabData>,
        item: TCIconTabData,
        index: Int
    ) {
        NXLog.debug("onSelected => ${item.materialTypes}")
        selectTab(index)
    }

    override fun onStart() {
        super.onStart()
        // Passes false so that returning to the screen keeps the existing list unless it is empty.
        refreshFilter(false)
    }
}
