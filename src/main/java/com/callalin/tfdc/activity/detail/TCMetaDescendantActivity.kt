/*
 * Extends the meta detail screen for a descendant. rows turns the descendant meta into a level row
 * plus the stats of that level. onInitView starts a node lookup through TCAppApi, and its result
 * feeds two meta lookups. Each finished part calls showContent, which passes to the base only when
 * metaData and both halves are set.
 */
package com.callalin.tfdc.activity.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCDescendantNodeData
import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCMetaDescendantData
import com.callalin.tfdc.util.NXLog
import java.text.DecimalFormat

/**
 * Detail of the user's descendant (extra_descendant_id, at extra_level): its meta with the stats of that level,
 * and the arche nodes and hole items it has, each from the meta server. The content shows once all three have
 * loaded.
 */
class TCMetaDescendantActivity :
    TCMetaDetailActivity<String, TCMetaDescendantData>("extra_descendant_id", TCMetaDescendantData::class) {

    /**
     * Read from extra_level in onInitView; 0 when the extra is missing.
     */
    var level = 0

    /** The arche node lookup has finished, with or without nodes. */
    var nodeLoaded = false

    /** The hole item lookup (with the items' effects) has finished, with or without items. */
    var holeItemLoaded = false

    /**
     * Created with the activity, so the lookups can update it at any time.
     */
    val adapter = TCDetailDescendantAdapter()

    override fun metaId(item: String) = item

    override fun rows(meta: TCMetaDescendantData, item: String): List<Pair<String, String?>> {
        // Groups thousands and keeps at most two decimals; for example, 12345.678 becomes
        // "12,345.68".
        val format = DecimalFormat("#,###.##")
        // Only the stats entry whose level equals level is used. If none matches, only the level
        // row is shown.
        val stats = meta.getStats()?.firstOrNull { it.getLevel() == level }?.getStatDetail().orEmpty()
        return listOf("level" to level.toString()) + stats.map { it.statName to it.value?.let(format::format) }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        level = intent.getIntExtra("extra_level", 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Without an id no lookup starts, so both loaded flags stay false and showContent shows
        // nothing from here.
        val descendantId = item ?: return
        // Only the node data is used from the answer, and showContent is passed as the callback
        // that each half runs.
        TCAppApi.getMyNode(descendantId) { _, _, data, _ -> onNodeDataLoaded(data, ::showContent) }
    }

    /**
     * Content is shown only once all three loads have finished. Calls before that do nothing.
     */
    override fun showContent() {
        if (metaData != null && nodeLoaded && holeItemLoaded) {
            super.showContent()
        }
    }

    /**
     * Looks up the meta of the descendant's nodes and hole items. The two lookups run independently: a failure
     * in the first does not skip the second. Each half sets its own loaded flag and calls [callback], so the
     * callback can run once per half.
     */
    fun onNodeDataLoaded(data: TCDescendantNodeData?, callback: () -> Unit) {
        runCatching {
            // An empty id list is handled the same way as a missing one.
            val nodeIds = data?.nodeIdList?.takeIf { it.isNotEmpty() }
                ?: throw IllegalArgumentException("node id is null or empty")
            NXLog.debug("descendant nodeIds: ${nodeIds.joinToString()}")
            // The answer goes to a MetaDescendantNodeFindMetaCallback for nodes, which later sets
            // nodeLoaded.
            TCMetaApi.findMeta(TCGameMetaNodeData::class, nodeIds,
                MetaDescendantNodeFindMetaCallback(TCGameMetaNodeData::class, this, callback))
        }.onFailure { e ->
            NXLog.error("descendant node load fail : $e")
            // The loaded flag is set before the callback runs, so the callback already sees this half as finished.
            nodeLoaded = true
            callback()
            // No node rows are shown, and the adapter changes only after callback has run.
            adapter.updateNodes(null, nodeLoaded)
        }
        runCatching {
            // Blank ids and "0" are dropped, e.g. ["0", "101", ""] becomes ["101"]. If nothing remains, the
            // failure path below runs.
            val holeItemIds = data?.equipmentItemIdList?.filter { it.isNotBlank() && it != "0" }
                ?.takeIf { it.isNotEmpty() }?.toTypedArray()
                ?: throw IllegalArgumentException("hole node item id is null or empty")
            NXLog.debug("descendant holeItemIds: ${holeItemIds.joinToString()}")
            // Hole items go through the same callback class, which may start a further effect
            // lookup before holeItemLoaded is set.
            TCMetaApi.findMeta(TCGameMetaNodeItemData::class, holeItemIds,
                MetaDescendantNodeFindMetaCallback(TCGameMetaNodeItemData::class, this, callback))
        }.onFailure { e ->
            NXLog.error("descendant hole item load fail : $e")
            holeItemLoaded = true
            callback()
            // As with nodes, the hole item half counts as loaded, with no rows.
            adapter.updateHoleItems(null, holeItemLoaded)
        }
    }
}
