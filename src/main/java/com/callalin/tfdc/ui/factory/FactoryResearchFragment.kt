/*
 * Shows research thumbnails filtered by a row of research-type tabs. It reloads them on resume,
 * pull-to-refresh, tab change and reload requests. Every load goes through the companion's
 * loadResearch, which keeps at most one background job in loadJob. Tab 0 asks the app API for the
 * account's own research and then fetches meta rows for those ids. Every other tab fetches meta
 * rows by research type and caches them per tab index. Callbacks end in displayResearch, which
 * hands an array to the child thumbnail fragment, while the job polls a shared completion flag
 * before stopping the loading indicators.
 */
package com.callalin.tfdc.ui.factory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.factory.ServiceFactory
import com.google.gson.Gson
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.BaseActivityLambda
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.activity.detail.TCMetaResearchActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.databinding.FragmentFactoryResearchBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCAppMetaType
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.TCBaseFragment
import com.callalin.tfdc.ui.base.TCBaseTabFragment
import com.callalin.tfdc.ui.base.TCIconTabAdapter
import com.callalin.tfdc.ui.base.TCIconTabData
import com.callalin.tfdc.util.NXLog
import com.callalin.tfdc.util.NXTimeUtil
import com.callalin.tfdc.util.TCAppMetaUtil
import kotlin.jvm.internal.Ref
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as its own tab adapter data source and selection listener, swipe-refresh listener and
 * thumbnail click listener, so all of these read and change the same currentTabIndex.
 */
class FactoryResearchFragment : TCBaseTabFragment<FragmentFactoryResearchBinding>(),
    TCIconTabAdapter.OnDataSource<TCIconTabData>,
    TCIconTabAdapter.OnSelectedListener<TCIconTabData>,
    SwipeRefreshLayout.OnRefreshListener,
    BaseItemClickListener<TCMetaData>
{
    companion object
    {
        // The first dismissAll(false) hides any loading dialog but leaves the swipe spinner
        // running. Without a resumed fragment nothing loads, and without game account data both
        // indicators stop. With fullLoad, game info is fetched first and onGameInfoCompleted calls
        // back in with forceReload true; otherwise the previous job is cancelled and a new one
        // started.
        internal fun loadResearch(fragment: FactoryResearchFragment, showDialog: Boolean = true, fullLoad: Boolean = false, forceReload : Boolean = false )
        {
            NXLog.debug("##### loadResearch showDialog : $showDialog, fullLoad : $fullLoad, isResumed : ${fragment.isResumed}")

            fragment.dismissAll(false)

            if (!fragment.isResumed)
                return

            if (TCAuthManager.getInstance().getGameAccountData() != null)
            {
                if (showDialog)
                    fragment.showLoading()

                if (fullLoad == true)
                {
                    TCAuthManager.getInstance().getGameInfo { gameInfo, isSuccess ->
                        fragment.onGameInfoCompleted(gameInfo, isSuccess)
                    }
                }
                else
                {
                    // The index is captured before launching, so a result is cached under the tab
                    // that asked for it even if the user switches tabs meanwhile.
                    val index = fragment.currentTabIndex
                    fragment.loadJob?.cancel()
                    // This scope is not tied to the lifecycle; the job only stops through
                    // cancelLoad, the next load, or finishing its poll loop.
                    fragment.loadJob = CoroutineScope(Dispatchers.Default).launch {
                        // Set by whichever callback finishes; the poll loop below waits on it, and
                        // the early returns skip the poll entirely.
                        val complete = Ref.BooleanRef()
                        if (index != 0)
                        {
                            // HashMap returns null both for a missing key and for a stored null,
                            // so a tab whose last fetch left null is requested again.
                            val cached = !forceReload && fragment.researchCache[index] != null
                            if (cached)
                            {
                                NXLog.debug("##### loadResearch already loaded")
                                NXLog.debug("##### loadResearch already loaded")
                                complete.element = true
                                fragment.displayResearch(true)
                                return@launch
                            }

                            // The tab's material types are the values searched for; an
                            // out-of-range index or a tab without types logs and ends the job
                            // without displaying anything.
                            val tabData = fragment.tabItems.getOrNull(index)
                            val tabDatas = tabData?.materialTypes?.toTypedArray()
                            if (tabDatas == null)
                            {
                                NXLog.error("##### loadResearch _tabDatas is null, index : $index")
                                fragment.dismissAll(false)
                                return@launch
                            }

                            // Because metaIdKey is a non-blank literal, requestMeta searches the
                            // research-type column; searchTypeName is still resolved, and its
                            // requireNotNull can throw into the catch below.
                            val metaIdKey = "meta_property.research_type"
                            try
                            {
                                val kc = TCGameMetaResearchData::class
                                // The serialized names of the properties without a leading underscore
                                // become the requested meta columns.
                                val keys = kc.memberProperties.filter { !it.name.startsWith("_") }
                                    .mapNotNull { TCMetaApi.getFieldKey(it.name, kc) }
                                    .toTypedArray()

                                NXLog.debug("@#@#@# getMemberProperties: ${keys.joinToString(", ")}")

                                // A class missing from tableNames throws IllegalArgumentException,
                                // which the catch below turns into loadFailed = true and an
                                // unfiltered-event display.
                                val tableName = requireNotNull(TCMetaConst.tableNames[kc.simpleName!!])
                                val searchTypeName = requireNotNull(TCMetaApi.getFieldKey("id", kc)) { "idKey not found" }
                                TCMetaApi.requestMeta(tableName, if (metaIdKey.isBlank()) searchTypeName else metaIdKey, tabDatas, keys,
                                { success, data, error ->
                                    runCatching {
                                        if(!success) throw IllegalArgumentException("findMeta failed")

                                        // Each returned JSON element is parsed by Gson into
                                        // TCGameMetaResearchData, the same class whose properties
                                        // supplied the requested columns.
                                        val metaDatas = data?.map{ Gson().fromJson(it, kc.java) as TCMetaData }
                                        NXLog.debug("findMeta success: $metaDatas")

                                        val serverData = metaDatas?.map { it as TCGameMetaResearchData }?.toTypedArray()
                                        NXLog.debug("##### findMeta success : $success, response : $serverData")
                                        fragment.loadFailed = !success
                                        if (success)
                                        {
                                            // A null data list stores null, so the next visit to
                                            // this tab requests again instead of showing a cached
                                            // result.
                                            fragment.researchCache[index] = serverData?.toList()
                                            complete.element = true
                                            fragment.displayResearch(true)
                                        }
                                        else
                                        {
                                            complete.element = true
                                            fragment.displayResearch(false)
                                        }
                                    }.onFailure {
                                        // The callback's own error text is logged in preference to
                                        // the exception message.
                                        NXLog.error("findMeta fail: ${error ?: it.message}")
                                        NXLog.debug("##### findMeta success : $success, response : null")
                                        fragment.loadFailed = !success
                                        // A successful response that failed to parse clears this
                                        // tab's cache entry and still displays with loadFailed
                                        // false; a failed request sets loadFailed true and skips
                                        // the filter event.
                                        if (success) {
                                            fragment.researchCache[index] = null
                                            complete.element = true
                                            fragment.displayResearch(true)
                                        } else {
                                            complete.element = true
                                            fragment.displayResearch(false)
                                        }
                                    }
                                })

                            } catch (cause: Throwable) {
                                NXLog.error("findMeta exception: $cause")
                                NXLog.debug("##### findMeta success : false, response : null")
                                fragment.loadFailed = true
                                complete.element = true
                                fragment.displayResearch(false)
                            }

                        } else {
                            // The all tab first refreshes the account's own research list, then
                            // fetches meta rows for exactly those research ids; no research gives
                            // an empty id array.
                            TCAppApi.requestMyResearch(true) {
                                runCatching {
                                    val kc = TCGameMetaResearchData::class
                                    val researchIds = TCAuthManager.getInstance().myResearchDatas?.map { it.researchId.toString() }?.toTypedArray() ?: arrayOf()
                                    val keys = kc.memberProperties.filter { !it.name.startsWith("_") }
                                        .mapNotNull { TCMetaApi.getFieldKey(it.name, kc) }
                                        .toTypedArray()
                                    val tableName = requireNotNull(TCMetaConst.tableNames[kc.simpleName!!])
                                    val idKey = requireNotNull(TCMetaApi.getFieldKey("id", kc)) { "idKey not found" }
                                    TCMetaApi.requestMeta(tableName, idKey, researchIds, keys, FactoryResearchFragmentFindMetaCallback(kc, fragment, complete))
                                }.onFailure {
                                    fragment.researchDatas = null
                                    complete.element = true
                                    fragment.displayResearch(true)
                                }
                            }
                        }

                        // Checks the flag every 100 ms; delay is cancellable, so cancelling
                        // loadJob ends the wait, otherwise it lasts until a callback sets
                        // complete.
                        do
                        {
                            delay(100)
                        } while (!complete.element)

                        // Only a finished job stops the swipe spinner as well as the dialog.
                        fragment.dismissAll(true)
                    }
                }
            }
            else
            {
                fragment.dismissAll(true)
            }
        }
    }

    /**
     * 0 is the all tab; other values index tabItems and are the keys of researchCache.
     */
    private var currentTabIndex = 0

    /**
     * Set once onResume starts a load, which lets later resumes within the cache window skip
     * loading; cleared on view destruction and sign-out so the next resume always reloads.
     */
    var reloadPending = false

    internal var loadJob: Job? = null

    /**
     * Data for the all tab only; other tabs read researchCache.
     */
    internal var researchDatas : Array<TCGameMetaResearchData>? = null

    /**
     * Passed to the thumbnail fragment for the all tab, telling it whether the last load failed.
     */
    internal var loadFailed = false

    /**
     * Lazily created child that draws the thumbnails; every display call goes to this one
     * instance.
     */
    private val thumbnailFragment by lazy(ServiceFactory(11) as () -> TCResearchThumnailFragment)
    private val tabItems = ArrayList<TCIconTabData>()
    /**
     * Per-tab results keyed by tab index; tab 0 is never stored here.
     */
    internal val researchCache = HashMap<Int, List<TCGameMetaResearchData>?>()

    override fun executeLandingData() {}

    override fun getScreenName(): String = "factory_research"
    override fun getPageName(): String? = (parentFragment as? TCBaseFragment<*>)?.getPageName()

    /**
     * Change animations are turned off so notifyDataSetChanged on a tab switch does not cross-fade
     * the tab icons. The child fragment is added only on first creation, because after recreation
     * the fragment manager restores children itself.
     */
    override fun setupView(viewBinding: FragmentFactoryResearchBinding, savedInstanceState: Bundle?)
    {
        viewBinding as FragmentFactoryResearchBinding
        viewBinding.run {
            with(rcFilter)
            {
                val animator = itemAnimator
                if (animator is DefaultItemAnimator) {
                    animator.supportsChangeAnimations = false
                }
                val adapter = TCIconTabAdapter<TCIconTabData>()
                adapter.dataSource = this@FactoryResearchFragment
                adapter.selectedListener = this@FactoryResearchFragment
                setAdapter(adapter)
                this.scrollToPosition(currentTabIndex)
            }

            laySearch.root.setOnSafeClickListener {
                BaseActivityLambda(this@FactoryResearchFragment, 5).invoke(it)
            }

            srlRefresh.setOnRefreshListener(this@FactoryResearchFragment)

            if(savedInstanceState == null)
            {
                childFragmentManager.beginTransaction()
                    .replace(layContain.id, thumbnailFragment, "FactoryResearch")
                    .commit()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFactoryResearchBinding =
        FragmentFactoryResearchBinding.inflate(inflater, container, false)

    /**
     * Restoring a different index goes through setCurrentTab, which also starts a load for that
     * tab.
     */
    override fun restoreState(savedInstanceState: Bundle)
    {
        if (savedInstanceState.containsKey("current_tab_index"))
        {
            setCurrentTab(savedInstanceState.getInt("current_tab_index"))
        }
    }

    override fun saveState(outState: Bundle)
    {
        outState.putInt("current_tab_index", currentTabIndex)
    }

    /**
     * UI work is posted to lifecycleScope while dismissAll runs at once, before the posted block.
     * Other tabs hide research the account already has. For example, cached ids 1, 2, 3 with own
     * research 2 show 1 and 3; if everything is hidden, the empty array is also flagged as failed.
     * Any exception, such as an index past tabItems, shows nothing with the failed flag set.
     */
    internal fun displayResearch(sendFilterEvent: Boolean)
    {
        lifecycleScope.launch {
            runCatching {

                val currentTabData = tabItems[currentTabIndex]
                if(sendFilterEvent)
                {
                    currentTabData.logType?.let { logEvent("factory_typefilter", mapOf("type" to it)) }
                }

                if(currentTabIndex == 0)
                {
                    thumbnailFragment.setResearchDatas(researchDatas, loadFailed)
                    return@launch
                }

                val completeResearchIds = TCAuthManager.getInstance().myResearchDatas?.map { it.researchId } ?: listOf()
                val filteredServerData = researchCache[currentTabIndex]?.filter { !completeResearchIds.contains(it.metaId) }?.toTypedArray()
                val filteredResearchDatas = researchCache[currentTabIndex]?.filter { !completeResearchIds.contains(it.metaId) }?.toTypedArray()
                thumbnailFragment.setResearchDatas(filteredResearchDatas, filteredServerData.isNullOrEmpty())
            }.onFailure {
                NXLog.error("##### displayResearch error : ${it.message}")
                thumbnailFragment.setResearchDatas(null, true)
            }
        }

        dismissAll(true)
    }

    /**
     * The loading dialog is always dismissed; the swipe spinner stops only when fullLoad is true,
     * and on the main thread through lifecycleScope.
     */
    private fun dismissAll(fullLoad: Boolean)
    {
        NXLog.debug("##### loadResearch dismissAll")
        lifecycleScope.launch {
            if(fullLoad)
            {
                binding?.srlRefresh?.isRefreshing = false
            }
        }
        dismissLoading() // 전체 로딩 종료
    }

    /**
     * Rebuilds the tab list so index 0 is always the all tab with no material types, followed by
     * the non-null tabs built from ResearchType meta. Missing meta leaves only the all tab, and
     * any exception is swallowed.
     */
    private fun initFilter()
    {
        runCatching {
            tabItems.clear()

            val types = TCAppMetaUtil.getMetaData(TCAppMetaType.ResearchType)?.contentList
            val iconTabItems = types?.map { TCIconTabData.from(it)}
            tabItems.add(TCIconTabData(null, getString(R.string.factory_research_all), R.drawable.icon_factory_tab_all.toString()))

            if (iconTabItems != null)
            {
                tabItems.addAll(iconTabItems.filterNotNull())
            }

            lifecycleScope.launch {
                runCatching {
                    binding?.rcFilter?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Selecting the tab already shown does nothing. A new index scrolls to it, refreshes the tab
     * icons and then starts a load with the loading dialog.
     */
    private fun setCurrentTab(index: Int)
    {
        val add = currentTabIndex != index
        currentTabIndex = index
        if (add)
        {
            lifecycleScope.launch {
                runCatching {
                    binding?.run {
                        rcFilter.scrollToPosition(index)
                        rcFilter.adapter?.notifyDataSetChanged()
                    }
                }

                loadResearch(this@FactoryResearchFragment)
            }
        }
    }

    /**
     * Returns to the all tab and empties both data stores, so a recreated view starts fresh and
     * its first resume reloads.
     */
    override fun onDestroyView()
    {
        reloadPending = false
        setCurrentTab(0)
        researchDatas = null
        researchCache.clear()
        super.onDestroyView()
    }

    override fun getSelectedTab(): Int = currentTabIndex

    override fun getTabItems(): ArrayList<TCIconTabData> = tabItems

    /**
     * Rebuilds the tabs and refetches the current tab, bypassing its cache entry.
     */
    override fun onReloadRequested(force: Boolean) {
        initFilter()
        loadResearch(this, forceReload = true)
    }

    override fun onCacheRefreshed() {}

    /**
     * The all tab reloads through game info without a dialog. Other tabs refresh the own-research
     * list first, so without forceReload a cached tab is redisplayed with the new list rather than
     * refetched.
     */
    override fun onRefresh() {
        if (currentTabIndex == 0) {
            loadResearch(this, showDialog = false, fullLoad = true)
        }else {
            TCAppApi.requestMyResearch(true) {
                loadResearch(this, showDialog = false)
            }
        }
    }

    /** A tapped research thumbnail opens its detail screen, as the research search's results do. */
    override fun onItemClick(position: Int, data: TCMetaData) {
        startTaggedActivity(Intent(requireContext(), TCMetaResearchActivity::class.java)
            .putExtra(TCMetaResearchActivity.EXTRA_RESEARCH_ID, data.metaId), "factory_research")
    }

    override fun onTabSelected(adapter: TCIconTabAdapter<TCIconTabData>, item: TCIconTabData, adapterPosition: Int)
    {
        // adapterPosition is used directly as the tab index, matching the order of tabItems.
        NXLog.debug("onSelected => ${item.materialTypes}")
        setCurrentTab(adapterPosition)
    }

    override fun onVisibleChanged(visible: Boolean) {
        thumbnailFragment.onVisibleChanged(visible)
    }

    /**
     * With no user info nothing loads. A cachingTime of -1 means no cached research, so the load
     * always runs. For example, cachingTime 1000 and now 500000 give 499000, which is within
     * 600000, so a pending reload is skipped.
     */
    override fun onResume() {
        super.onResume()
        if (TCPref.getUserInfo() == null) {
            return
        }

        // 캐싱된 연구 정보가 10분 이내이면 다시 불러오지 않는다.
        val cachingTime = TCAuthManager.getInstance().myResearchCachingData?.cachingTime ?: -1L
        if (reloadPending && cachingTime >= 0L && NXTimeUtil.getCurrentTime() - cachingTime <= 600000L) {
            return
        }

        reloadPending = true

        initFilter()
        loadResearch(this)
    }

    /**
     * Only the polling job is cancelled; a request already sent can still call back and display
     * its result.
     */
    override fun cancelLoad()
    {
        loadJob?.cancel()
    }

    override fun applyInsets(oldInsets: TCInsets?, newInsets: TCInsets?) {
    }

    override fun onUserInfoChanged(originUserInfo: TCUserInfo?, isLogin: Boolean, isLoginChaned: Boolean)
    {
    }

    override fun onSdkSignOut() {
        reloadPending = false
    }

    override fun onGameInfoCompleted(gameInfo: TCGameAccountCachingData?, isSuccess: Boolean)
    {
        // Results that arrive after the fragment has left the resumed state only stop the swipe spinner.
        if (isAdded && isResumed)
        {
            loadFailed = !isSuccess
            if (isSuccess)
            {
                NXLog.debug("##### getGameInfoCompleted isSuccess : $isSuccess, gameInfo : $gameInfo")
                // 새로고침 중이 아닐 때만 다이얼로그를 표시한다.
                val showDialog = binding?.srlRefresh?.isRefreshing == false
                // The arguments are showDialog, fullLoad false and forceReload true, so the
                // current tab is refetched even if cached.
                loadResearch(this, showDialog, false, true)
            }
            else
            {
                // Stops both indicators and displays current data without a filter event, with
                // loadFailed set true just above.
                dismissAll(true)
                displayResearch(false)
            }
        }
        else
        {
            lifecycleScope.launch { binding?.srlRefresh?.isRefreshing = false }
        }
    }
}
