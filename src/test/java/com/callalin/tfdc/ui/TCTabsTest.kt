/*
 * Tests that each of the four main-screen tabs shows its data for a user signed in by e-mail.
 * signedInUser stores the user, points the meta API at the same local server, turns on automatic
 * time and reports a Wi-Fi network. Each test then puts the user's data and metas into the server
 * and calls showTab. showTab builds TCMainActivity, waits for the game account, selects a tab and
 * waits for that page's texts. reset destroys the activity and clears TCAuthManager, TCPref and
 * TCApplication state, because these singletons outlive a test.
 */
package com.callalin.tfdc.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.tfdc.BuildConfig
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.activity.MoreScreenTestBase
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.activity.detail.TCMetaResearchActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.pref.TCPref
import kr.co.callalin.npaccount.board.NXBoardManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.AppApiHandlers

/**
 * Each tab of the main screen shows its data. The main activity starts with a user signed in (the SDK
 * session and the user the app stores), the tab is selected in its tab layout, and the page shows what the app
 * API and meta stand-ins hold for that user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class TCTabsTest : MoreScreenTestBase() {
    private lateinit var appApi: AppApiHandlers
    private lateinit var npaCode: String
    /**
     * Kept so reset can destroy the activity; it stays null if a test never starts it.
     */
    private var main: ActivityController<TCMainActivity>? = null

    @Before
    fun signedInUser() {
        npaCode = signInToApp(NXToyLoginType.LoginTypeEmail.value).getNpaCode() // signed in by e-mail
        val app = RuntimeEnvironment.getApplication()
        appApi = AppApiHandlers.of(server)
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network is given Wi-Fi transport, so the app sees a connected Wi-Fi network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun reset() {
        // Closes any board web page a test opened, such as the notices.
        NXBoardManager.getInstance().closeWeb()
        main?.pause()?.stop()?.destroy()
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        TCAuthManager.getInstance().run {
            // The cached game account is cleared on the declared field, so the next test loads its
            // own.
            TCAuthManager::class.java.getDeclaredField("gameAccountData").apply { isAccessible = true }.set(this, null)
            setBalanceData(null)
            myResearchCachingData = null
        }
        // Removes the user data stored under these keys by the screens of the finished test.
        listOf("myDescendant", "metaDescendant", "gameAccountCache", "masteryRankData").forEach { TCPref.getPref().put(it, null, null) }
        // All three flags go back to false, so the next test starts with none of them set.
        TCApplication.GsSdkInfo.run { isStarted = false; pushInitialized = false; isMainBannerChecked = false }
    }

    /** Starts the main screen, selects the tab at [position] and waits until its page shows each of [texts]. */
    private fun showTab(position: Int, vararg texts: String): View {
        // The controller is kept in main before setup, so reset can destroy the activity even if a
        // wait below times out.
        val activity = Robolectric.buildActivity(TCMainActivity::class.java).also { main = it }.setup().get()
        // A tab is selected only after the game account has loaded.
        awaitMain { TCApplication.getInstance().isGameAccountLoaded }
        activity.binding.tabLayout.getTabAt(position)!!.select()
        // The page fragment is found by tag f followed by the position; view stays null until the
        // page is created.
        val page = { activity.supportFragmentManager.findFragmentByTag("f$position")?.view }
        // awaitMain does not fail on timeout, so the line below asserts each text again, with the
        // text as the failure message.
        awaitMain { page()?.let { view -> texts.all { findText(view, it).isNotEmpty() } } == true }
        return page()!!.also { view -> texts.forEach { assertTrue(it, findText(view, it).isNotEmpty()) } }
    }

    @Test
    fun myInfoShowsTheAccountDescendantBalanceAndItems() {
        appApi.putUserData(npaCode, "my/descendant", mapOf("descendantId" to "D1", "level" to 40,
            "moduleList" to listOf(mapOf("moduleId" to "M1", "reinforce" to 3, "equipmentCapacity" to 10))))
        appApi.putMeta("descendant", "descendant_id", mapOf("descendant_id" to "D1", "descendant_name" to "Bunny"))
        appApi.putMeta("module", "module_id", mapOf("module_id" to "M1", "module_name" to "Fire Boost"))
        var claimed = false
        // The daily check-in is claimed before the tab opens, and the balance row then expects
        // gold 100.
        TCAppApi.requestDailyCheckin { _, _, _, _ -> claimed = true }
        awaitMain { claimed }
        // The game account (nickname, mastery rank 1), the descendant's meta name and level, its balance, its module.
        showTab(0, "user-$npaCode", "1", "BUNNY", "Lv. 40", "gold 100", "Fire Boost")
    }

    @Test
    fun factoryShowsTheUsersResearchFromTheMetaServerAndATappedOneOpensItsDetail() {
        // Two research entries, R1 and R2, each with count 1, status Proceed and 60 remaining.
        appApi.putUserData(npaCode, "factory/research", mapOf("researchList" to listOf("R1", "R2").map {
            mapOf("researchId" to it, "researchCount" to 1, "researchStatus" to "Proceed", "researchRemainTime" to 60) }))
        appApi.putMeta("research", "meta_id", mapOf("meta_id" to "R1", "meta_name" to "Plasma Rifle", "research_type" to "Weapon"))
        appApi.putMeta("research", "meta_id", mapOf("meta_id" to "R2", "meta_name" to "Bunny Core", "research_type" to "Material"))
        // The research list's title and empty text are those ServiceFactory(11) gives the factory's thumbnails.
        val page = showTab(1, "Research", "Plasma Rifle", "Bunny Core")
        (findText(page, "Bunny Core").single().parent as View).performClick()
        // Collects every intent started so far rather than only the last one, then looks for the
        // detail of R2 among them.
        val started = generateSequence { shadowOf(main!!.get()).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.className == TCMetaResearchActivity::class.java.name &&
            it.getStringExtra(TCMetaResearchActivity.EXTRA_RESEARCH_ID) == "R2" })
    }

    @Test
    fun libraryShowsActiveBannersAndEvents() {
        appApi.addBanner("banner", "1", "Season banner", "https://example.test/season", "20000101000000", "29991231235959")
        appApi.addBanner("event", "2", "Weekend event", "https://example.test/event", "20000101000000", "29991231235959")
        // This event's end time has passed, so of the four entries it is the only one the page
        // must not show.
        appApi.addBanner("event", "3", "Ended event", "https://example.test/old", "20000101000000", "20010101000000")
        appApi.addBanner("gameinfo", "4", "Beginner guide", "https://example.test/guide", "20000101000000", "29991231235959")
        val page = showTab(2, "Season banner", "Events", "Weekend event", "Beginner guide")
        assertTrue(findText(page, "Ended event").isEmpty())
    }

    @Test
    fun moreShowsItsSettingRowsForTheSignedInUserAndItsNoticesRowOpensTheNotices() {
        // The version row has two spaces before the build's version name.
        val page = showTab(3, "Check-in", "News", "Account", "Language", "Notification settings", "Version  ${BuildConfig.VERSION_NAME}", "Notices", "App info")
        findText(page, "Notices").single().performClick()
        // Reads the web_info argument of the fragments in the activity's framework fragment
        // manager; it carries the address of the opened page.
        val pages = { main!!.get().fragmentManager.fragments.mapNotNull { it.arguments?.getString("web_info") } }
        // The notices row opens a page under the local server's /web/notice path.
        awaitMain { pages().any { it.contains(server.baseUrl() + "/web/notice") } }
        assertTrue(pages().toString(), pages().any { it.contains(server.baseUrl() + "/web/notice") })
    }
}
