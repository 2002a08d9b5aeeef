package com.callalin.tfdc.activity

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.callalin.tfdc.FakeAndroidKeyStore
import com.callalin.tfdc.activity.detail.TCConsumableActivity
import com.callalin.tfdc.activity.detail.TCConsumableBaseFragment
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCAppMetaBinaryContentData
import com.callalin.tfdc.network.data.TCAppMetaBinaryData
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.ui.base.TCIconTabAdapter
import com.callalin.tfdc.ui.base.TCIconTabData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * The arche tuning and consumable screens of my info against the app API and meta stand-ins, for a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class TCArcheConsumableTest {
    private lateinit var server: NXPStandInServer
    private lateinit var appApi: AppApiHandlers
    private val screens = mutableListOf<ActivityController<out android.app.Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = NXPStandInServer.start()
        appApi = AppApiHandlers.of(server)
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
        System.setProperty("com.callalin.toy.server", server.baseUrl())
        FakeAndroidKeyStore.install()
        // A device has an ANDROID_ID, which the click log (NXA2SLogSender) sends.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "arche-device")
        TCPref.getPref().put("userInfo", """{"guid":"g1","npaCode":"$USER","npToken":"t1","email":"","nexonSn":"1","memType":1}""", null)
    }

    @After
    fun stopServer() {
        screens.forEach { it.pause().stop().destroy() }
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        System.clearProperty("com.callalin.toy.server")
        TCPref.getPref().put("userInfo", null, null)
        TCAuthManager.getInstance().run {
            appMetaList = null
            consumableCachingData = null
            requestState = TCAuthManager.TCRequestState.None
        }
        server.close()
    }

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun archeTuningOfTheDescendantShowsTheBoardNodesAndTheTappedNodesDetail() {
        val nodes = listOf(mapOf("nodeId" to "N1", "rowNo" to "0", "columnNo" to "0", "nodeType" to "Normal"))
        appApi.putUserData(USER, "my/arche/D1", mapOf("totalTuningCount" to 3, "exploreAdaptLevel" to 5, "presetList" to listOf(
            mapOf("presetName" to "First", "remainTuningPoint" to 7, "presetActivateFlag" to "1",
                "boardList" to listOf(mapOf("boardId" to "B1", "nodeList" to nodes))))))
        appApi.putMeta("tuning_board", "meta_id", mapOf("meta_id" to "B1", "meta_property" to mapOf("node" to listOf(
            mapOf("node_id" to "N1", "position_row" to 0, "position_column" to 0),
            mapOf("node_id" to "N2", "position_row" to 0, "position_column" to 1)))))
        for (id in listOf("N1", "N2")) {
            appApi.putMeta("node", "meta_id", mapOf("meta_id" to id, "meta_property" to mapOf("node_type" to "normal", "grade" to "tier1")))
        }
        // The intent MyinfoFragment builds for the descendant's tuning row.
        val intent = Intent(app, TCArcheTuningActivity::class.java).putExtra("extra_descendant_id", "D1")
        val tuning = Robolectric.buildActivity(TCArcheTuningActivity::class.java, intent).setup().also { screens += it }.get()
        val grid = tuning.binding.boardGrid
        awaitMain { grid.childCount == 2 && grid.getChildAt(1).alpha < 1f }
        assertEquals("Preset: First", tuning.binding.textPresetName.text.toString())
        assertEquals(2, grid.childCount)
        // The user's tuned node is shown whole, the other one dimmed.
        assertEquals(listOf(1f, 0.3f), listOf(grid.getChildAt(0).alpha, grid.getChildAt(1).alpha))

        grid.getChildAt(0).performClick()
        assertEquals(3, tuning.nodeAdapter.itemCount)
    }

    @Test
    fun consumablesListsTheUsersItemsOfTheSelectedTypeTab() {
        TCAuthManager.getInstance().appMetaList = arrayOf(TCAppMetaBinaryData("MaterialType", arrayOf(
            TCAppMetaBinaryContentData("ammo", mapOf("ammo" to "Ammo"), null, "Ammo"),
            TCAppMetaBinaryContentData("gold", mapOf("gold" to "Gold"), null, "Gold"))))
        appApi.putUserData(USER, "my/consumable/list", mapOf("itemCount" to 3, "consumableMaterialList" to listOf(
            mapOf("materialId" to "C1", "count" to 5, "materialType" to "ammo"),
            mapOf("materialId" to "C2", "count" to 2, "materialType" to "gold"),
            mapOf("materialId" to "C3", "materialType" to "ammo"))))
        val intent = Intent(app, TCConsumableActivity::class.java).putExtra(TCConsumableBaseFragment.EXTRA_CHARACTER_NAME, "Bunny")
        val screen = Robolectric.buildActivity(TCConsumableActivity::class.java, intent).setup().also { screens += it }.get()
        awaitMain { screen.metaListData.datas?.size == 3 }
        // The first tab lists every type's items; an item without a count counts 1.
        assertEquals(listOf(5L, 1L, 2L), (screen.metaListData.additionalData as Array<*>).toList())

        @Suppress("UNCHECKED_CAST")
        val tabs = screen.binding.tabList.adapter as TCIconTabAdapter<TCIconTabData>
        screen.onTabSelected(tabs, screen.getTabItems()[2], 2)
        assertEquals(listOf("C2"), screen.metaListData.datas!!.map { it.metaId })
    }

    private companion object {
        const val USER = "arche-user"
    }
}
