/*
 * Tests research search and the research, module and descendant detail screens, each fed from
 * metas put into a local server. Unlike the more-screen tests, this class starts its own server
 * per test and has its own awaitMain, and no user signs in. The meta URL property points at that
 * server, and the research cache is set directly on the TCAuthManager singleton where a screen
 * needs it. stopServer clears the property and that cache before it closes the server.
 */
package com.callalin.tfdc.activity.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.data.TCMyResearchCachingData
import com.callalin.tfdc.databinding.ListitemDetailTextMultilineBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCDescendantNodeData
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.network.data.TCMetaModuleData
import com.callalin.tfdc.network.data.TCModuleData
import com.callalin.tfdc.network.data.TCResearchData
import com.callalin.tfdc.ui.base.TCMetaModuleRecyclerViewHolder
import com.callalin.tfdc.ui.search.TCResearchSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * Research search and the meta detail screens against the meta stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TCMetaDetailTest {
    /**
     * Started again for every test, so metas put in one test are never seen by another.
     */
    private lateinit var server: NXPStandInServer
    private lateinit var appApi: AppApiHandlers

    @Before
    fun startServer() {
        server = NXPStandInServer.start()
        appApi = AppApiHandlers.of(server)
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
    }

    @After
    fun stopServer() {
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        TCAuthManager.getInstance().myResearchCachingData = null
        server.close()
    }

    /**
     * Polls done for up to ten seconds. Each step runs the main-looper tasks due in the next 10
     * ms, then sleeps 10 ms so background replies can post. On timeout it returns without failing,
     * which leaves the assertion after it to fail.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * Builds a research entry for id; the other arguments are the same for every entry.
     */
    private fun research(id: String) = TCResearchData(id, 1, "Proceed", 60, null)

    @Test
    fun searchFindsResearchByKeywordIgnoresABlankOneAndOpensItsDetail() {
        appApi.putMeta("research", "meta_id", mapOf("meta_id" to "R1", "meta_name" to "Plasma Rifle", "research_type" to "Weapon"))
        appApi.putMeta("research", "meta_id", mapOf("meta_id" to "R2", "meta_name" to "Bunny Core", "research_type" to "Material"))
        // The search draws on the cached user research, here R1 and R2, and loads their metas, as
        // the size of 2 below shows.
        TCAuthManager.getInstance().myResearchCachingData = TCMyResearchCachingData(arrayOf(research("R1"), research("R2")), 0L)
        val search = Robolectric.buildActivity(TCResearchSearchActivity::class.java).setup().get()
        awaitMain { search.researchMetaDatas != null }
        assertEquals(2, search.researchMetaDatas!!.size)

        // A keyword of blanks adds nothing to keywordList and leaves the result list empty.
        search.search("   ")
        assertEquals(0, search.keywordList!!.size)
        assertEquals(0, search.binding.recyclerView.adapter!!.itemCount)

        // Matching ignores case: bunny finds Bunny Core but not Plasma Rifle.
        search.search("bunny")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("bunny"), search.keywordList)
        assertEquals(1, search.binding.recyclerView.adapter!!.itemCount)
        // Laid out by hand so the single result exists as a child view that can be clicked.
        search.binding.recyclerView.measure(0, 0)
        search.binding.recyclerView.layout(0, 0, 1000, 1000)
        search.binding.recyclerView.getChildAt(0).performClick()

        // The row's tap starts the research detail, and that same intent then builds the detail
        // screen.
        val next = shadowOf(search).nextStartedActivity
        assertEquals(TCMetaResearchActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(TCMetaResearchActivity::class.java, next).setup().get()
        awaitMain { detail.binding.titleText.text.isNotEmpty() }
        assertEquals("Bunny Core", detail.binding.titleText.text.toString())
        // A hidden empty text shows the meta loaded without error.
        assertEquals(View.GONE, detail.binding.emptyText.visibility)
    }

    @Test
    fun aResearchDetailWhoseMetaFailedAsksAgainWhenStartedAgain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TCMetaResearchActivity::class.java)
            .putExtra(TCMetaResearchActivity.EXTRA_RESEARCH_ID, "R3")
        val screen = Robolectric.buildActivity(TCMetaResearchActivity::class.java, intent).setup()
        val detail = screen.get()
        // R3 has no meta yet, so the load fails and the empty text is shown.
        awaitMain { detail.binding.emptyText.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, detail.binding.emptyText.visibility)

        // The meta server has it now; the user comes back to the screen.
        appApi.putMeta("research", "meta_id", mapOf("meta_id" to "R3", "meta_name" to "Thunder Cage", "research_type" to "Weapon"))
        // The same activity is stopped and started again rather than recreated; the title below
        // shows it asked for the meta again on its way back.
        screen.pause().stop().restart().start().resume()
        awaitMain { detail.binding.titleText.text.isNotEmpty() }
        assertEquals("Thunder Cage", detail.binding.titleText.text.toString())
        assertEquals(View.GONE, detail.binding.emptyText.visibility)
    }

    @Test
    fun moduleDetailAndModuleRowShowTheMetaAndAnUnknownOneShowsTheError() {
        appApi.putMeta("module", "module_id", mapOf("module_id" to "M1", "module_name" to "Fire Boost", "module_type" to "Attack"))
        val intent = Intent(RuntimeEnvironment.getApplication(), TCMetaModuleActivity::class.java)
            .putExtra("extra_module", TCModuleData("M1", 3, 10, "S1"))
        val detail = Robolectric.buildActivity(TCMetaModuleActivity::class.java, intent).setup().get()
        // metaData is set once the module meta arrives.
        awaitMain { detail.metaData != null }
        assertEquals("Fire Boost", detail.binding.titleText.text.toString())
        // The content gives each field as a name line followed by a value line; reinforce 3 comes
        // from the intent's TCModuleData, while type Attack comes from the meta.
        assertTrue(detail.binding.contentText.text.contains("type\nAttack"))
        assertTrue(detail.binding.contentText.text.contains("reinforce\n3"))

        // A view holder bound outside any RecyclerView. bind starts the meta load, and name2 is
        // filled from module_name when the load returns.
        val row = TCMetaModuleRecyclerViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        row.bind(TCMetaListData("module", arrayOf<TCMetaData>(TCMetaModuleData("M1"))), 0)
        awaitMain { row.metaListData!!.datas!![0].name2 != null }
        assertEquals("Fire Boost", row.metaListData!!.datas!![0].name2)

        // The same intent, now naming M9, a module the server has no meta for.
        intent.putExtra("extra_module", TCModuleData("M9", 0, 0, null))
        val unknown = Robolectric.buildActivity(TCMetaModuleActivity::class.java, intent).setup().get()
        awaitMain { unknown.binding.emptyText.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, unknown.binding.emptyText.visibility)
    }

    @Test
    fun descendantDetailShowsItsLevelStatsThenItsNodesAndHoleItemsWithEffects() {
        appApi.putMeta("descendant", "descendant_id", mapOf("descendant_id" to "D1", "descendant_name" to "Bunny",
            "descendant_stat" to listOf(mapOf("level" to 40, "stat_detail" to listOf(mapOf("stat_id" to "hp", "stat_value" to 1234.5))))))
        appApi.putMeta("node", "meta_id", mapOf("meta_id" to "N1", "meta_name" to "Node A", "grade" to "Rare"))
        appApi.putMeta("node_item", "meta_id", mapOf("meta_id" to "I1", "meta_name" to "Item A", "description" to "Item desc",
            "meta_property" to mapOf("node_item_effect" to listOf("E1"))))
        appApi.putMeta("node_item_effect", "meta_id", mapOf("meta_id" to "E1", "description" to "+5% HP"))
        // As MyinfoFragment opens it; with no user signed in the node request fails and the meta alone shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), TCMetaDescendantActivity::class.java)
            .putExtra("extra_descendant_id", "D1").putExtra("extra_level", 40)
        val detail = Robolectric.buildActivity(TCMetaDescendantActivity::class.java, intent).setup().get()
        awaitMain { detail.binding.titleText.text.isNotEmpty() }
        // The descendant name is shown in capitals.
        assertEquals("BUNNY", detail.binding.titleText.text.toString())
        // Stats are shown for the requested level, 40, and 1234.5 is formatted with a grouping
        // separator as 1,234.5.
        assertTrue(detail.binding.contentText.text.contains("level\n40\n\nhp\n1,234.5"))

        // The node reply: "0" and blank hole item ids are dropped.
        detail.onNodeDataLoaded(TCDescendantNodeData(arrayOf("N1"), arrayOf("0", "", "I1")), detail::showContent)
        // Node N1 plus the one remaining item, I1, give two rows; the item row adds its effect
        // from the node_item_effect meta.
        awaitMain { detail.adapter.itemCount == 2 }
        // Laid out by hand so every adapter row becomes a child view that can be read.
        val rows = detail.binding.recyclerView.run {
            measure(0, 0)
            layout(0, 0, 1000, 1000)
            (0 until childCount).map { ListitemDetailTextMultilineBinding.bind(getChildAt(it)).run { "${textTitle.text}: ${textContent.text}" } }
        }
        assertEquals(listOf("Node A: Rare", "Item A: Item desc\n+5% HP"), rows)
    }
}
