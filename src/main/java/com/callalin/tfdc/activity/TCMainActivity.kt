/*
 * Hosts the tab pages in a ViewPager with a TabLayout and relays account and inset events to every
 * created page through tabFragments. onStart asks for the app version and then runs
 * MainActivityCheckAction; onNetworkChecked initialises the SDK, and MainInitStateHandler
 * continues from its result. Auth changes load the game account through loadUserData, which tells
 * the pages before its own callback runs. A deep-link landing intent is handed to each tab page as
 * it attaches.
 */
package com.callalin.tfdc.activity

import android.content.Intent
import android.os.Bundle
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.activity.base.SdkInitLoginCallback
import com.callalin.tfdc.activity.base.SdkInitErrorCallback
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.adapter.TCMainPageAdapter
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.databinding.ActivityMainBinding
import com.callalin.tfdc.databinding.TabitemMainBinding
import com.callalin.tfdc.extension.launchActivity
import com.callalin.tfdc.network.NXNetworkDetectListener
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.ui.base.TCBaseTabFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.jvm.internal.Ref
import kr.co.callalin.npaccount.NPAccount

/**
 * 메인 화면입니다. 네 개의 탭(내 정보, 공장, 라이브러리, 더보기)과 SDK 초기화, 자동 로그인, 프로모션 배너를 맡습니다.
 */
class TCMainActivity : TCSdkActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    val tabBindings = mutableListOf<TabitemMainBinding>()

    /**
     * Set once the signed-in user's info event has been sent (MainGsSdkCallback).
     */
    @JvmField
    var isUserInfoSent = false

    val networkListener = object : NXNetworkDetectListener {
        override fun onNetworkConnected() {
            // A reconnect reruns the SDK init as a non-login check, which shows loading again.
            runOnUiThread { if (!isFinishing) onNetworkChecked(false, false) }
        }

        override fun onNetworkDisconnected() {
        }
    }

    fun getSdk(): NPAccount = npAccount

    override fun onInitView(savedInstanceState: Bundle?) {
        // A deep link's landing (tfdc://com.callalin.tfdc?landingurl=<action>) waits on each tab page, which runs
        // the actions it knows when it shows.
        val landing = intent.data?.getQueryParameter("landingurl")?.let { Intent(it).setData(intent.data) }
        // landingurl=X becomes an Intent with action X that carries the whole URI as data; with no
        // such parameter no listener is added. The listener stays registered, so pages attached
        // later also get the landing.
        if (landing != null) supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? TCBaseTabFragment<*>)?.landingData = landing
        }
        binding.viewPager.adapter = TCMainPageAdapter(this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager, MainTabConfigurator(this)).attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // FragmentStateAdapter tags its pages "f" plus the item id, which by default is the
            // position, so reselecting tab 2 looks up "f2"; a page not created yet is skipped.
            override fun onTabReselected(tab: TabLayout.Tab) {
                (supportFragmentManager.findFragmentByTag("f${tab.position}") as? TCBaseTabFragment<*>)?.setTabSelected(true)
            }
        })
    }

    /**
     * The tab pages that have been created.
     */
    private fun tabFragments() = supportFragmentManager.fragments.filterIsInstance<TCBaseTabFragment<*>>()

    /**
     * Sends a signed-out user to the login screen.
     */
    fun requestLogin() {
        launchActivity(TCLoginActivity::class.java)
    }

    /**
     * A signed-in user's info arrived: the game account is loaded for the tab pages.
     */
    override fun onAuthStatusChanged(userInfo: TCUserInfo?, isSuccess: Boolean, isNewUser: Boolean) {
        // The account loads only on success with user info, but every page hears the change either
        // way, with the flag true only in that case.
        if (isSuccess && userInfo != null) loadUserData(MainGsSdkCallback(this, 2))
        tabFragments().forEach { it.onUserInfoChanged(userInfo, isSuccess && userInfo != null, isNewUser) }
    }

    override fun applyInsets(statusInsets: TCInsets, navigationInsets: TCInsets, cutoutInsets: TCInsets) {
        // The base insets are applied first; pages get only status and navigation insets, not
        // cutout insets.
        super.applyInsets(statusInsets, navigationInsets, cutoutInsets)
        tabFragments().forEach { it.applyInsets(statusInsets, navigationInsets) }
    }

    override fun onAuthRequired() {
        // Every created page is told of the sign-out.
        tabFragments().forEach { it.onSdkSignOut() }
    }

    override fun onStart() {
        super.onStart()
        // The device time and network checks run once the app version has been asked (its reply is not read here).
        TCAppApi.getAppVersion(ArcheInfoResultCallback(MainActivityCheckAction(this, 0), 2))
    }

    override fun onDestroy() {
        NXNetworkDetector.getInstance().listeners.remove(networkListener)
        super.onDestroy()
    }

    /**
     * With a network, initialises the SDK; MainInitStateHandler goes on from its state.
     */
    fun onNetworkChecked(loginCallback: Boolean, gsSdkStarted: Boolean) {
        // Loading shows only for the non-login check; loginCallback=true runs without it.
        if (!loginCallback) showLoading()
        // gsSdkStarted is boxed in a mutable BooleanRef that MainInitStateHandler holds.
        val callback = MainInitStateHandler(loginCallback, this, Ref.BooleanRef().apply { element = gsSdkStarted })
        // Both init outcomes reach the same handler: success through SdkInitLoginCallback(0) and
        // errors through SdkInitErrorCallback(1).
        initializeSdk(SdkInitLoginCallback(this, callback, 0), SdkInitErrorCallback(callback, 1))
    }

    /**
     * Gets the user's game account; the tab pages hear it (onGameInfoCompleted), then [callback].
     */
    fun loadUserData(callback: (Boolean, TCGameAccountInfo?) -> Any?) {
        // Pages read the account from TCAuthManager rather than from info, and they hear it before
        // callback runs.
        getGameAccountInfo { isSuccess, info ->
            tabFragments().forEach { it.onGameInfoCompleted(TCAuthManager.getInstance().getGameAccountData(), isSuccess) }
            callback(isSuccess, info)
        }
    }

    /**
     * A user left signed in gets the user info again, unless the game SDK already did that.
     */
    fun checkAutoLogin(loginCallback: Boolean, gsSdkStarted: Boolean, callback: (Boolean, TCUserInfo?, Boolean) -> Any?) {
        // Nothing happens when the game SDK has already started or no user info is stored, and
        // callback is not called in those cases.
        if (gsSdkStarted || TCPref.getUserInfo() == null) return
        // loginCallback is passed on as isForce.
        startGsSdk(isForce = loginCallback) { isSuccess, userInfo, isNewUser -> callback(isSuccess, userInfo, isNewUser) }
    }

    fun requestPromotionBanner(callback: (Boolean, Boolean) -> Any?) {
        showMainBanner { success, setupFinished -> callback(success, setupFinished) }
    }

    /**
     * Starts the game SDK's side once: push, then the user info.
     */
    fun executeGsSdk(pushHandler: (Any?) -> Any?) {
        // The check comes before initPush, so a second call skips push setup as well.
        if (TCApplication.GsSdkInfo.isStarted) return
        initPush { pushHandler(it) }
        startGsSdk()
    }

    fun handleLoginResult() {
        // Reloads both the user account and the tab pages.
        reloadAfterLogin(true, true)
    }

    /**
     * Loads the user's game account again and rebuilds the tab pages.
     */
    fun reloadAfterLogin(reloadUser: Boolean, reloadTabs: Boolean) {
        if (reloadUser) loadUserData(MainGsSdkCallback(this, 2))
        // Every created page gets onReloadRequested(true).
        if (reloadTabs) tabFragments().forEach { it.onReloadRequested(true) }
    }
}
