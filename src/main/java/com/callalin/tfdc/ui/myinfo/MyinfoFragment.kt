/*
 * Shows the user's game account, descendant and balance in a list, reloading on resume, on
 * pull-to-refresh and when a game-info fetch finishes. loadMyInfo starts a background job that
 * sends the balance and descendant requests. The job then polls a shared flag until the descendant
 * callback marks it loaded, and afterwards switches to the lifecycle scope to run finishLoad. The
 * adapter pulls each row back through onBindViewHolder, and row taps arrive through onItemClick,
 * which opens detail screens. updateAccountState chooses which of the d.a, f and c views is
 * visible from the account state ordinal.
 */
package com.callalin.tfdc.ui.myinfo

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.TCArcheTuningActivity
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.activity.detail.TCConsumableActivity
import com.callalin.tfdc.activity.detail.TCConsumableBaseFragment
import com.callalin.tfdc.activity.detail.TCMetaDescendantActivity
import com.callalin.tfdc.activity.detail.TCMetaExternalComponentActivity
import com.callalin.tfdc.activity.detail.TCMetaModuleActivity
import com.callalin.tfdc.activity.detail.TCMetaReactorActivity
import com.callalin.tfdc.activity.detail.TCMetaWeaponActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.databinding.FragmentMyinfoBinding
import com.callalin.tfdc.extension.launchActivity
import com.callalin.tfdc.extension.applyInsetsPadding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaExternalComponentData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.network.data.TCMetaModuleData
import com.callalin.tfdc.network.data.TCMetaReactorData
import com.callalin.tfdc.network.data.TCMetaWeaponData
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.BaseViewHolder
import com.callalin.tfdc.ui.base.TCBaseTabFragment
import com.callalin.tfdc.ui.base.TCMetaModuleRecyclerViewHolder
import com.callalin.tfdc.ui.base.TCMetaRecyclerViewHolder
import com.callalin.tfdc.util.NXLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyinfoFragment : TCBaseTabFragment<FragmentMyinfoBinding>(), SwipeRefreshLayout.OnRefreshListener, MyInfoAdapter.MyInfoDataSource, BaseItemClickListener<TCMetaData> {
    /**
     * The background load started by loadMyInfo. loadMyInfo refuses to start a second load while
     * this one is active, and cancelLoad stops it.
     */
    private var loadJob: Job? = null
    /**
     * Reset to false in onDestroyView and onSdkSignOut. onResume only starts a load while it is
     * false.
     */
    internal var myInfoLoaded = false
    /**
     * Read by onBindViewHolder to build the meta rows; a null array is passed on to TCMetaListData
     * as null.
     */
    @JvmField var moduleMetas: Array<TCMetaModuleData>? = null
    @JvmField var weaponMetas: Array<TCMetaWeaponData>? = null
    @JvmField var reactorMetas: Array<TCMetaReactorData>? = null
    @JvmField var externalComponentMetas: Array<TCMetaExternalComponentData>? = null
    /**
     * Loaded from TCPref when the fragment is created. onItemClick indexes into its lists, while
     * onBindViewHolder reads TCPref directly instead of this field.
     */
    @JvmField var myDescendant: TCMyDescendantData? = TCPref.getMyDescendant()

    override fun getScreenName(): String = "myinfo"

    /**
     * Acts on a pending landing action only when both user info and game account info exist; if
     * either is missing it logs the error and shows a load error.
     */
    override fun executeLandingData() {
        NXLog.debug("executeLandingData : ${landingData}")

        landingData?.let {
            try {
                val userInfo = TCPref.getUserInfo()
                // Throwing here skips straight to the catch, so no screen is launched.
                userInfo ?: run { throw IllegalArgumentException("userInfo is null" ) }
                val gameInfo = TCAuthManager.getInstance().getGameAccountData()
                gameInfo?.gameAccountInfo ?: run { throw IllegalArgumentException("gameAccountInfo is null") }

                val mainActivity = getMainActivity()

                // Only the "consumable" action opens a screen; any other action value does
                // nothing.
                when (it.action) {
                    "consumable" -> mainActivity?.launchActivity(TCConsumableActivity::class.java)
                }
            }
            catch (t: Throwable) {
                NXLog.error("executeLandingData fail : $t")
                showLoadError()
            }

            // Cleared after either outcome, so each landing action is handled at most once.
            landingData = null
        }
    }

    /**
     * Wires up the refresh listeners and the login button, then attaches an adapter seeded with
     * the descendant stored in TCPref.
     */
    override fun setupView(binding: FragmentMyinfoBinding, savedInstanceState: Bundle?) {
        super.setupView(binding, savedInstanceState)

        // Pulling h calls onRefresh, which takes the retry path of loadMyInfo.
        binding.h.setOnRefreshListener(this)

        // Tapping d.b starts login, whatever click type the listener reports.
        binding.d.b.setOnSafeClickListener(object: MyinfoClickListener(this, Gravity.CENTER) {
            override fun onClick(type: String) {
                // 로그인 / 계정 연동 실행
                requestLogin()
            }
        })

        // Pulling f shows its spinner and fetches game info again; onGameInfoCompleted stops the
        // spinner.
        binding.f.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // 게임 계정 연동 확인
                val myFragment = this@MyinfoFragment

                myFragment.binding?.f?.isRefreshing = true
                TCAuthManager.getInstance().getGameInfo(myFragment::onGameInfoCompleted)
            }
        })

        binding.i.b.setText(R.string.global_please_wait)

        (binding.g.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // data 생성
        val myDescendant = TCPref.getMyDescendant()
        // The adapter calls back into this fragment as its dataSource to bind rows.
        val adapter = MyInfoAdapter().apply {
            this.dataSource = this@MyinfoFragment
            this.myDescendant = myDescendant
        }

        binding.g.adapter = adapter
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyinfoBinding {
        return FragmentMyinfoBinding.inflate(inflater, container, false)
    }

    /**
     * Posted to g so the spinner change runs on the UI thread; binding is read again inside the
     * block because the view may be gone by the time it runs.
     */
    override fun updateRefreshing(refreshing: Boolean) {
        binding?.g?.post {
            val loadRefreshing = refreshing
            binding?.h?.isRefreshing = loadRefreshing
            binding?.h?.setRefreshing(loadRefreshing)
        }
    }

    override fun cancelLoad() {
        loadJob?.cancel()
    }

    override fun applyInsets(left: TCInsets?, right: TCInsets?) {
        binding?.b?.applyInsetsPadding(left)
    }

    /**
     * Returns null when the view is destroyed or g holds a different adapter type. Every action
     * class in this package reaches the adapter through this method.
     */
    fun getMyInfoAdapter() : MyInfoAdapter? {
        val adapter = binding?.g?.adapter

        return adapter as? MyInfoAdapter
    }

    /**
     * showRefreshing controls whether progress is shown first. retry only asks the main activity
     * to refresh, while a non-retry call sends the network requests.
     */
    fun loadMyInfo(showRefreshing: Boolean, retry: Boolean) {
        // For example, onResume calls with (true, false) and shows progress, while onRefresh calls
        // with (false, true) and only refreshes the content.
        if(showRefreshing && isResumed) {
            showProgress()
        } else {
            refreshContent()
        }

        // The retry path sends no requests from this fragment and never touches loadJob.
        if(retry) {
            getMainActivity()?.refreshContent(null)
        } else {
            val gameInfo = TCAuthManager.getInstance().getGameAccountData()
            // With no game account data at all, the elvis branch below simply finishes the load.
            gameInfo?.let {
                // An account not linked to a game has nothing to fetch, so the load ends at once.
                if (!it.isLinkedGame) {
                    lifecycleScope.launch {
                        finishLoad()
                    }

                    return
                }

                // A null job counts as inactive, so the first call always gets past this check.
                val isActive = loadJob?.isActive ?: false
                if(isActive) {
                    return
                }

                // Runs on Dispatchers.Default in a scope not tied to the fragment, so only
                // cancelLoad stops it, for example from onDestroyView.
                loadJob = CoroutineScope(Dispatchers.Default).launch {
                    // Given to MyInfoLoadCallback. The poll below ends only once element becomes
                    // true, so if nothing sets it the job keeps polling until it is cancelled.
                    val myDescendantLoaded = Ref.BooleanRef()

                    val gameInfo = TCAuthManager.getInstance().getGameAccountData()
                    if (gameInfo?.gameAccountInfo != null) {
                        // balance
                        val myBalanceCallback = MyBalanceResultHandler(this@MyinfoFragment)

                        // The balance request is not waited for; only the descendant result
                        // decides when the load finishes.
                        TCAppApi.getMyBalance(myBalanceCallback)

                        // my descendant
                        val myDescendantResultCallback = MyInfoLoadCallback(this@MyinfoFragment, myDescendantLoaded)

                        val myDescendantHandler = MyDescendantResultHandler(this@MyinfoFragment, myDescendantResultCallback)
                        NXLog.debug("getMyDescendant @@@")

                        TCAppApi.getMyDescendant(myDescendantHandler)
                    } else {
                        // Without account info there is nothing to wait for, so the poll ends at
                        // its first check, after about 100 ms.
                        myDescendantLoaded.element = true
                    }

                    var loading = true
                    // Checks every 100 ms. For example, a descendant reply that arrives after 250
                    // ms ends the loop at the third check, at about 300 ms.
                    while (loading) {
                        delay(100L)

                        NXLog.debug("##### loading : $loading, myDescendantLoaded : ${myDescendantLoaded.element}")
                        loading = !myDescendantLoaded.element
                    }

                    // Switches back to the fragment's lifecycle scope, because finishLoad touches
                    // views.
                    lifecycleScope.launch {
                        finishLoad()
                    }
                }
            } ?: run {
                lifecycleScope.launch {
                    finishLoad()
                }
            }
        }
    }

    /**
     * Touches views, so every caller runs it from lifecycleScope. It stops the h spinner, updates
     * which panels are visible, and then refreshes the content.
     */
    private fun finishLoad() {
        binding?.h?.setRefreshing(false)

        updateAccountState()
        refreshContent()
    }

    /**
     * Picks the binding by holder type. Everything runs inside one try, so a failing bind is only
     * logged and that row is left as it was.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            NXLog.debug("##### onBindViewHolder position : $position")

            // Read from TCPref on every bind rather than from the myDescendant field, so each row
            // shows whatever was stored most recently.
            val myDescendant = TCPref.getMyDescendant()

            when(holder) {
                is MyAccountViewHolder -> {
                    val gameInfo = TCAuthManager.getInstance().getGameAccountData()

                    holder.bind(gameInfo?.gameAccountInfo, position)

                    // The click listener is set again on every bind, replacing the previous one.
                    holder.binding.root.setOnSafeClickListener(object: MyinfoClickListener(this, Gravity.START) {
                        override fun onClick(type: String) {
                            when (type) {
                                // CREATE_CHARACTER fetches game info without the f spinner, while
                                // REFRESH turns the spinner on first.
                                TCAccountAction.CREATE_CHARACTER -> {
                                    // 게임 계정 생성 후 게임정보 reload
                                    TCAuthManager.getInstance().getGameInfo(this@MyinfoFragment::onGameInfoCompleted)
                                }
                                TCAccountAction.REFRESH -> {
                                    // 게임 계정 연동 확인
                                    val myFragment = this@MyinfoFragment

                                    myFragment.binding?.f?.isRefreshing = true
                                    TCAuthManager.getInstance().getGameInfo(myFragment::onGameInfoCompleted)
                                }
                            }
                        }
                    })
                }
                is MyDescendantViewHolder -> {
                    val gameInfo = TCAuthManager.getInstance().getGameAccountData()
                    val descendantMeta = TCPref.getMetaDescendant()

                    holder.bindDescendant(myDescendant, this, position)
                    // Taps are ignored while either spinner is running, so the consumable screen
                    // cannot open in the middle of a load.
                    holder.bindInfo(gameInfo?.gameAccountInfo) { character ->
                        if ((binding?.h?.isRefreshing == true) || (binding?.f?.isRefreshing == true)) {
                            return@bindInfo
                        }

                        try {
                            val intent = Intent(requireContext(), TCConsumableActivity::class.java)
                            intent.putExtra(TCConsumableBaseFragment.EXTRA_CHARACTER_NAME, character)
                            startTaggedActivity(intent, "myinfo_consumable")
                        }
                        catch (t: Throwable) {}
                    }
                    holder.bindMeta(descendantMeta)
                    holder.bindBalance(TCAuthManager.getInstance().getBalanceData()?.balanceList)
                }
                is MyInfoModuleHolder -> {
                    holder.bind(myDescendant, position)
                }
                is TCMetaModuleRecyclerViewHolder -> {
                    // The module array is passed on as Array<TCMetaData> through an unchecked
                    // cast.
                    val metaList = TCMetaListData("module", moduleMetas as Array<TCMetaData>?)

                    holder.bind(metaList, position)
                    holder.attachDataSource(this)
                }
                is TCMetaRecyclerViewHolder -> {
                    // The row position chooses the list: 5 is weapon, 6 is reactor and 7 is
                    // external-component. Any other position binds a null list.
                    val metaList = when(position) {
                        POSITION_WEAPONS -> {
                            TCMetaListData("weapon", weaponMetas as Array<TCMetaData>?)
                        }
                        POSITION_REACTORS -> {
                            TCMetaListData("reactor", reactorMetas as Array<TCMetaData>?)
                        }
                        POSITION_EXTERNAL_COMPONENTS -> {
                            TCMetaListData("external-component", externalComponentMetas as Array<TCMetaData>?)
                        }
                        else -> null
                    }

                    holder.bind(metaList, position)
                    holder.attachDataSource(this@MyinfoFragment)
                }
                is MyInfoActionHolder -> {
                    holder.bindAction(myDescendant, this, position)
                }
                else -> {
                    NXLog.error("##### onBindViewHolder holder is not supported : ${holder}")
                }
            }
        } catch (e: Throwable) {
            NXLog.error("##### onBindViewHolder fail : $e")
        }
    }

    /**
     * Branches on the enum's ordinal, so reordering the entries of TCAccountState changes which
     * views are shown. Ordinal 3 shows only d.a, 2 shows only f, 1 and 4 show only c and trigger a
     * reload, and every other ordinal hides all three.
     */
    fun updateAccountState() {
        val accountState = TCAuthManager.getInstance().getAccountState()

        binding?.apply {
            // branches by TCAccountState ordinal
            when (accountState.ordinal) {
                3 -> {
                    d.a.visibility = View.VISIBLE
                    f.visibility = View.GONE
                    c.visibility = View.GONE
                }
                2 -> {
                    d.a.visibility = View.GONE
                    f.visibility = View.VISIBLE
                    c.visibility = View.GONE
                }
                1, 4 -> {
                    d.a.visibility = View.GONE
                    f.visibility = View.GONE
                    c.visibility = View.VISIBLE

                    reload()
                }
                else -> {
                    d.a.visibility = View.GONE
                    f.visibility = View.GONE
                    c.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs on lifecycleScope: it stops the h spinner, refreshes the content and redraws every row,
     * swallowing any error.
     */
    private fun reload() {
        lifecycleScope.launch {
            NXLog.debug("##### reload")

            try {
                binding?.h?.setRefreshing(false)

                refreshContent()
                getMyInfoAdapter()?.notifyDataSetChanged()
            }
            catch (t: Throwable) {}
        }
    }

    /**
     * The f spinner always stops; other results are ignored unless the fragment is added and
     * resumed. Success reloads; failure clears the adapter's descendant and redraws.
     */
    override fun onGameInfoCompleted(data: TCGameAccountCachingData?, isSuccess: Boolean) {
        // Runs before the added and resumed check, so the f spinner stops even when the rest of
        // the result is ignored.
        binding?.f?.setRefreshing(false)
        if ((isAdded) && isResumed) {
            // 게임 정보 수신 완료 시 동작
            NXLog.debug("##### getGameInfoCompleted isSuccess : $isSuccess, gameInfo : $data")

            if (isSuccess) {
                // Shows progress only when h is not already spinning, and passes retry as false so
                // the requests are actually sent.
                loadMyInfo(binding?.h?.isRefreshing == false, false)
            }
            else {
                getMyInfoAdapter()?.run {
                    try {
                        // Only the adapter's copy is cleared, while the value stored in TCPref
                        // stays. reload then redraws the list.
                        this.myDescendant = null
                        reload()
                    } catch (t: Throwable) {}
                }
            }
        }
    }

    /**
     * The refresh flag is ignored; every call redraws the whole list and swallows any error.
     */
    override fun onDescendantUpdated(refresh: Boolean) {
        try {
            getMyInfoAdapter()?.notifyDataSetChanged()
        }
        catch (t: Throwable) {}
    }

    /**
     * Redraws the whole list and swallows any error.
     */
    override fun onDataUpdated() {
        try {
            getMyInfoAdapter()?.notifyDataSetChanged()
        } catch (e: Throwable) {
        }
    }

    /**
     * Dispatches on the runtime type of data. The meaning of position depends on that type.
     */
    override fun onItemClick(position: Int, data: TCMetaData) {
        NXLog.debug("##### meta onItemClick data : $data, position: $position")

        if (data is TCMyDescendantData) {
            NXLog.debug("##### TCMyDescendantData : $data")

            // With no descendantId, the tap does nothing. Position 1 opens the descendant detail
            // screen and position 2 opens tuning; any other position does nothing.
            data.descendantId?.let { descendantId ->
                if(position == 1) {
                    try {
                        val intent = Intent(requireContext(), TCMetaDescendantActivity::class.java)
                        intent.putExtra("extra_descendant_id", descendantId)
                        // A null level throws here; the catch swallows it and no screen opens.
                        intent.putExtra("extra_level", data.level!!)
                        startTaggedActivity(intent, "myinfo_descendant")
                    } catch (t: Throwable) {
                    }
                }
                else if(position == 2) {
                    try {
                        val intent = Intent(requireContext(), TCArcheTuningActivity::class.java)
                        intent.putExtra("extra_descendant_id", descendantId)
                        startTaggedActivity(intent, "myinfo_tuning")
                    } catch (t: Throwable) {
                    }
                }
            }
        }
        else if (data is TCMetaModuleData) {
            NXLog.debug("##### TCMetaModuleData : $data")
            // position indexes into the myDescendant field's module list. An index out of range
            // throws and becomes null, and a null list also gives null. Either way the user sees
            // the unknown-error toast; for example, position 3 in a two-module list shows the
            // toast. The weapon, reactor and external component branches below follow the same
            // rule.
            val module = try {
                myDescendant?.moduleList?.get(position)
            } catch (t: Throwable) {
                null
            }

            module?.let {
                val intent = Intent(requireContext(), TCMetaModuleActivity::class.java)
                intent.putExtra("extra_module", it)
                startTaggedActivity(intent, "myinfo_module")
            } ?: run {
                // 에러 처리
                showToast(R.string.global_unknown_error)
            }
        }
        else if (data is TCMetaWeaponData) {
            NXLog.debug("##### TCMetaWeaponData : $data")

            val weapon = try {
                myDescendant?.weaponList?.get(position)
            } catch (t: Throwable) {
                null
            }

            weapon?.let {
                val intent = Intent(requireContext(), TCMetaWeaponActivity::class.java)
                intent.putExtra("extra_weapon", it)
                startTaggedActivity(intent, "myinfo_weapon")
            } ?: run {
                // 에러 처리
                showToast(R.string.global_unknown_error)
            }
        }
        else if (data is TCMetaReactorData) {
            NXLog.debug("##### TCMetaReactorData : $data")

            val reactor = try {
                myDescendant?.reactorList?.get(position)
            } catch (t: Throwable) {
                null
            }

            reactor?.let {
                val intent = Intent(requireContext(), TCMetaReactorActivity::class.java)
                intent.putExtra("extra_reactor", it)
                startTaggedActivity(intent, "myinfo_reactor")
            } ?: run {
                // 에러 처리
                showToast(R.string.global_unknown_error)
            }
        }
        else if (data is TCMetaExternalComponentData) {
            NXLog.debug("##### TCMetaExternalComponentData : $data")

            val component = try {
                myDescendant?.externalComponentList?.get(position)
            } catch (t: Throwable) {
                null
            }

            component?.let {
                val intent = Intent(requireContext(), TCMetaExternalComponentActivity::class.java)
                intent.putExtra("extra_component", it)
                startTaggedActivity(intent, "myinfo_extcpn")
            } ?: run {
                // 에러 처리
                showToast(R.string.global_unknown_error)
            }
        }
        else {
            NXLog.error("##### meta onItemClick data is not supported")
        }
    }

    /**
     * Cancels the background load before the view goes, so the job does not keep polling or try to
     * finish against a destroyed view.
     */
    override fun onDestroyView() {
        myInfoLoaded = false

        cancelLoad()

        super.onDestroyView()
    }

    /**
     * Takes the retry path, so this fragment sends no requests itself.
     */
    override fun onRefresh() {
        loadMyInfo(false, true)
    }

    /**
     * Updates the visible panels on every resume, but loads only when user info exists,
     * myInfoLoaded is false and game account info is present.
     */
    override fun onResume() {
        super.onResume()

        updateAccountState()

        val userInfo = TCPref.getUserInfo()
        if(userInfo != null) {
            if (!myInfoLoaded) {
                val gameInfo = TCAuthManager.getInstance().getGameAccountData()
                if (gameInfo?.gameAccountInfo != null) {
                    NXLog.debug("##### onResume : $myInfoLoaded, gameAccount ${TCAuthManager.getInstance().getGameAccountData()}")
                    loadMyInfo(true, false)

                    return
                }
            }

            NXLog.debug("##### onResume not load $myInfoLoaded, gameAccount ${TCAuthManager.getInstance().getGameAccountData()}")
        }
    }

    /**
     * Only a sign-out triggers the main activity's reload; other changes to user info are ignored.
     */
    override fun onUserInfoChanged(userInfo: TCUserInfo?, isSignedIn: Boolean, bNeedNewAuthKey: Boolean) {
        if (!isSignedIn) {
            getMainActivity()?.reloadAfterLogin(true, true)
        }
    }

    /**
     * Clearing the flag makes the next resume load again. The panels are updated right away only
     * if the fragment is resumed.
     */
    override fun onSdkSignOut() {
        NXLog.debug("##### MyInfoFragment sdkSignOuted")

        myInfoLoaded = false

        if (isResumed) {
            updateAccountState()
        }
    }

    /**
     * The row positions that onBindViewHolder matches to choose each meta list.
     */
    companion object {
        const val POSITION_WEAPONS = 5
        const val POSITION_REACTORS = 6
        const val POSITION_EXTERNAL_COMPONENTS = 7
    }
}
