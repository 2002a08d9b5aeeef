/*
 * Tests the arche tuning screen and the consumable screen for a user signed in with the NXCom
 * login type. Before each test, the meta API's URL property points at the same local server as the
 * app API, a device ANDROID_ID is set, and the signed-in user's npa code is kept in user. Each
 * test then loads that user's data with putUserData and the needed metas with putMeta, and only
 * then opens its screen, so the replies are ready when the screen asks. After each test the meta
 * property is cleared. The TCAuthManager singleton also has its meta list, consumable cache and
 * request state reset, since they outlive any one activity.
 */
package com.callalin.tfdc.activity

import android.content.Intent
import android.provider.Settings
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.tfdc.activity.detail.TCConsumableActivity
import com.callalin.tfdc.activity.detail.TCConsumableBaseFragment
import com.callalin.tfdc.R
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.databinding.ListitemDetailTextMultilineBinding
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCAppMetaBinaryContentData
import com.callalin.tfdc.network.data.TCAppMetaBinaryData
import com.callalin.tfdc.ui.base.TCIconTabAdapter
import com.callalin.tfdc.ui.base.TCIconTabData
import com.callalin.tfdc.ui.myinfo.TCMetaConsumableThumbnailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.AppApiHandlers
import java.net.ServerSocket

/**
 * The arche tuning and consumable screens of my info against the app API and meta stand-ins, for a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class TCArcheConsumableTest : MoreScreenTestBase() {
    /**
     * Built on the inherited server: putUserData takes a user code and a path, and putMeta takes a
     * meta type and the name of its id field.
     */
    private lateinit var appApi: AppApiHandlers
    private lateinit var user: String
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun storeArcheUser() {
        appApi = AppApiHandlers.of(server)
        // Both APIs use the one server, with the trailing slash that the relative paths need.
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
        // A device has an ANDROID_ID, which the click log (NXA2SLogSender) sends.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "arche-device")
        // Signing in after both URLs are set means every test starts with a stored user; only the
        // npa code is needed to key that user's data.
        user = signInToApp(NXToyLoginType.LoginTypeNXCom.value).getNpaCode()
    }

    @After
    fun clearMeta() {
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        // Without this reset the singleton's cached meta list, consumables and error state would
        // carry into the next test.
        TCAuthManager.getInstance().run {
            appMetaList = null
            consumableCachingData = null
            requestState = TCAuthManager.TCRequestState.None
        }
    }

    @Test
    fun archeTuningOfTheDescendantShowsTheBoardNodesAndTheTappedNodesDetail() {
        // The user's board has one tuned node, N1, at row 0 and column 0; here row and column come
        // as strings, while the board meta gives them as numbers.
        val nodes = listOf(mapOf("nodeId" to "N1", "rowNo" to "0", "columnNo" to "0", "nodeType" to "Normal"))
        // Keyed by descendant D1, the id the intent below carries as extra_descendant_id.
        appApi.putUserData(user, "my/arche/D1", mapOf("totalTuningCount" to 3, "exploreAdaptLevel" to 5, "presetList" to listOf(
            mapOf("presetName" to "First", "remainTuningPoint" to 7, "presetActivateFlag" to "1",
                "boardList" to listOf(mapOf("boardId" to "B1", "nodeList" to nodes))))))
        // Board meta B1 has two positions, N1 and N2, so the grid shows two cells although the
        // user tuned only N1.
        appApi.putMeta("tuning_board", "meta_id", mapOf("meta_id" to "B1", "meta_property" to mapOf("node" to listOf(
            mapOf("node_id" to "N1", "position_row" to 0, "position_column" to 0),
            mapOf("node_id" to "N2", "position_row" to 0, "position_column" to 1)))))
        // Every position on the board needs its own node meta.
        for (id in listOf("N1", "N2")) {
            appApi.putMeta("node", "meta_id", mapOf("meta_id" to id, "meta_property" to mapOf("node_type" to "normal", "grade" to "tier1")))
        }
        // The intent MyinfoFragment builds for the descendant's tuning row.
        val intent = Intent(app, TCArcheTuningActivity::class.java).putExtra("extra_descendant_id", "D1")
        val tuning = open(TCArcheTuningActivity::class.java, intent)
        val grid = tuning.binding.boardGrid
        // Waits for both cells and for the second cell's dimming, so the alpha check below does
        // not race the loading.
        awaitMain { grid.childCount == 2 && grid.getChildAt(1).alpha < 1f }
        assertEquals("Preset: First", tuning.binding.textPresetName.text.toString())
        assertEquals(2, grid.childCount)
        // The user's tuned node is shown whole, the other one dimmed.
        assertEquals(listOf(1f, 0.3f), listOf(grid.getChildAt(0).alpha, grid.getChildAt(1).alpha))

        grid.getChildAt(0).performClick()
        // Tapping the tuned normal node fills the bottom sheet's adapter with three rows.
        assertEquals(3, tuning.nodeAdapter.itemCount)
    }

    @Test
    fun aTappedHoleNodeShowsTheNameDescriptionAndEffectsOfItsItemFromTheMetaServer() {
        // A Hole node carries holeInfo that names item I1. The screen follows it through the
        // metas: node_item I1 lists effect E1, whose description becomes the effect text.
        val nodes = listOf(mapOf("nodeId" to "N1", "rowNo" to "0", "columnNo" to "0", "nodeType" to "Hole",
            "holeInfo" to mapOf("equipmentItemId" to "I1", "activeFlag" to "1", "openFlag" to "1")))
        appApi.putUserData(user, "my/arche/D1", mapOf("presetList" to listOf(
            mapOf("presetName" to "First", "boardList" to listOf(mapOf("boardId" to "B1", "nodeList" to nodes))))))
        appApi.putMeta("tuning_board", "meta_id", mapOf("meta_id" to "B1", "meta_property" to mapOf("node" to listOf(
            mapOf("node_id" to "N1", "position_row" to 0, "position_column" to 0)))))
        appApi.putMeta("node", "meta_id", mapOf("meta_id" to "N1", "meta_property" to mapOf("node_type" to "hole", "grade" to "tier1")))
        appApi.putMeta("node_item", "meta_id", mapOf("meta_id" to "I1", "meta_name" to "Item A", "description" to "Item desc",
            "meta_property" to mapOf("node_item_effect" to listOf("E1"))))
        appApi.putMeta("node_item_effect", "meta_id", mapOf("meta_id" to "E1", "description" to "+5% HP"))
        val tuning = open(TCArcheTuningActivity::class.java, Intent(app, TCArcheTuningActivity::class.java).putExtra("extra_descendant_id", "D1"))
        val grid = tuning.binding.boardGrid
        // One cell, for the board's single position.
        awaitMain { grid.childCount == 1 }

        grid.getChildAt(0).performClick()
        // The item and effect metas arrive asynchronously, and effects being set shows they have
        // come.
        awaitMain { tuning.nodeAdapter.effects != null }
        // Measured and laid out by hand, so the RecyclerView binds its rows and getChildAt can
        // return them.
        val list = tuning.binding.bottomSheetLayout.nodeList.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Row 1 is the item's row; its content is the item description, a blank line, then the
        // effect description, as in Item desc, blank line, +5% HP.
        val item = ListitemDetailTextMultilineBinding.bind(list.getChildAt(1))
        assertEquals("Item A", item.textTitle.text.toString())
        assertEquals("Item desc\n\n+5% HP", item.textContent.text.toString())
    }

    @Test
    fun consumablesListsTheUsersItemsOfTheSelectedTypeTabWithTheirNamesFromTheMetaServer() {
        // The type tabs come from the cached MaterialType meta list, which is set directly here
        // with two types, ammo and gold.
        TCAuthManager.getInstance().appMetaList = arrayOf(TCAppMetaBinaryData("MaterialType", arrayOf(
            TCAppMetaBinaryContentData("ammo", mapOf("ammo" to "Ammo"), null, "Ammo"),
            TCAppMetaBinaryContentData("gold", mapOf("gold" to "Gold"), null, "Gold"))))
        // C3 has no count, and the first tab's counts below show it counted as 1.
        appApi.putUserData(user, "my/consumable/list", mapOf("itemCount" to 3, "consumableMaterialList" to listOf(
            mapOf("materialId" to "C1", "count" to 5, "materialType" to "ammo"),
            mapOf("materialId" to "C2", "count" to 2, "materialType" to "gold"),
            mapOf("materialId" to "C3", "materialType" to "ammo"))))
        for ((id, name) in listOf("C1" to "Ammo Pack", "C2" to "Gold Bar", "C3" to "Shell")) {
            appApi.putMeta("consumable_material", "meta_id", mapOf("meta_id" to id, "meta_name" to name, "meta_binary_url" to "https://example.test/$id.png"))
        }
        val intent = Intent(app, TCConsumableActivity::class.java).putExtra(TCConsumableBaseFragment.EXTRA_CHARACTER_NAME, "Bunny")
        val screen = open(TCConsumableActivity::class.java, intent)
        // The expected order C1, C3, C2 in the checks below shows the items grouped by type, ammo
        // before gold, rather than kept in reply order; so the counts read 5, 1, 2.
        awaitMain { screen.metaListData.datas?.size == 3 }
        // The first tab lists every type's items; an item without a count counts 1.
        assertEquals(listOf(5L, 1L, 2L), (screen.metaListData.additionalData as Array<*>).toList())
        // Each thumbnail shows its item's name and image, which the meta server holds.
        val thumbnails = screen.supportFragmentManager.fragments.filterIsInstance<TCMetaConsumableThumbnailFragment>().single()
        // Names come from the meta server after the list has loaded, so the test waits for one of
        // them to show.
        awaitMain { findText(thumbnails.requireView(), "Shell").isNotEmpty() }
        // Each name appears exactly once on the first tab, so no item is listed twice.
        assertEquals(listOf("Ammo Pack", "Shell", "Gold Bar").map { findText(thumbnails.requireView(), it).size }, listOf(1, 1, 1))
        // The image URLs follow the same grouped order, C1, C3, C2.
        assertEquals(listOf("C1", "C3", "C2").map { "https://example.test/$it.png" }, thumbnails.getMetaList()!!.map { it.imageUrl })

        @Suppress("UNCHECKED_CAST")
        val tabs = screen.binding.tabList.adapter as TCIconTabAdapter<TCIconTabData>
        // Index 2 selects the gold tab, after the all-types tab at 0 and ammo at 1, so only C2
        // remains.
        screen.onTabSelected(tabs, screen.getTabItems()[2], 2)
        assertEquals(listOf("C2"), screen.metaListData.datas!!.map { it.metaId })
    }

    @Test
    fun consumablesThatCantBeFetchedShowTheErrorPopup() {
        // The app API can't be reached when the screen asks for the user's consumables.
        System.setProperty(TCAppApi.API_URL_PROPERTY, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        // The port above came from a socket bound to port 0 and closed at once, so nothing listens
        // on it and the request fails to connect. This replaces the base URL the base class set,
        // and clearUser clears it.
        val intent = Intent(app, TCConsumableActivity::class.java).putExtra(TCConsumableBaseFragment.EXTRA_CHARACTER_NAME, "Bunny")
        open(TCConsumableActivity::class.java, intent)
        // Gives the message of the latest alert dialog, but only while that dialog is showing;
        // otherwise null.
        val popup = { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message.toString() } }
        awaitMain { popup() == app.getString(R.string.TID_SYS_POPUP_ERROR) }
        // The failure is also recorded as the singleton's request state, which clearMeta resets.
        assertEquals(TCAuthManager.TCRequestState.Error, TCAuthManager.getInstance().requestState)
        assertEquals(app.getString(R.string.TID_SYS_POPUP_ERROR), popup())
    }
}
