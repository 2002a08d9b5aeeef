/*
 * Answers the meta lookups started by TCMetaDescendantActivity. kc decides the branch, and one
 * instance may start a second lookup, with a new instance that receives the effects. Every branch
 * ends by setting a loaded flag on the activity, running callback and then updating the adapter.
 */
package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.reflect.KClass

/**
 * Takes the rows of [kc] for the descendant detail: arche nodes complete the node half; hole items go on to look up
 * their effects, which come back as [kc] TCGameMetaNodeItemEffectData with the [items] and complete the hole item
 * half. A failed lookup gives none; items without effects, or an effect lookup that can't start, complete the hole
 * item half at once. Either way the half counts as loaded.
 */
class MetaDescendantNodeFindMetaCallback(
    private val kc: KClass<*>,
    private val activity: TCMetaDescendantActivity,
    private val callback: () -> Unit,
    private val items: Array<TCGameMetaNodeItemData>? = null
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    override fun invoke(success: Boolean, data: Array<JsonObject>?, error: String?) {
        // Any failure, including a parse error, leaves metadatas null. It is logged with the
        // server's error text or the exception message.
        val metadatas = runCatching {
            if (!success) throw IllegalArgumentException("findMeta failed")
            data?.map { Gson().fromJson(it, kc.java) }
        }.onFailure {
            NXLog.error("findMeta fail: ${error ?: it.message}")
        }.getOrNull()
        NXLog.debug("descendant ${kc.simpleName}: $metadatas")
        when (kc) {
            // A null list still completes the node half, with no rows.
            TCGameMetaNodeData::class -> {
                activity.nodeLoaded = true
                callback()
                // The adapter is updated after callback, so callback runs before the rows change.
                activity.adapter.updateNodes(metadatas?.map { it as TCGameMetaNodeData }?.toTypedArray(), activity.nodeLoaded)
            }
            TCGameMetaNodeItemData::class -> {
                val items = metadatas?.map { it as TCGameMetaNodeItemData }?.toTypedArray()
                // Effect ids from all items are merged and deduplicated; for example, [e1, e2] and
                // [e2, e3] give [e1, e2, e3].
                val effectIds = items?.flatMap { it.metaProperty?.effectIds.orEmpty().asIterable() }?.distinct().orEmpty()
                runCatching {
                    if (effectIds.isEmpty()) throw IllegalArgumentException("effect id is null or empty")
                    // The new instance carries these items, so its effect branch can pair them
                    // with the effects it receives.
                    TCMetaApi.findMeta(TCGameMetaNodeItemEffectData::class, effectIds.toTypedArray(),
                        MetaDescendantNodeFindMetaCallback(TCGameMetaNodeItemEffectData::class, activity, callback, items))
                }.onFailure {
                    NXLog.debug("descendant holeItemEffectDatas: null ($it)")
                    // The items found so far are still shown, only without effects.
                    holeItemsLoaded(items, null)
                }
            }
            else -> holeItemsLoaded(items, metadatas?.map { it as TCGameMetaNodeItemEffectData }?.toTypedArray())
        }
    }

    /**
     * Shared end of the hole item half, used both for a direct finish and for the effect answer.
     */
    private fun holeItemsLoaded(items: Array<TCGameMetaNodeItemData>?, effects: Array<TCGameMetaNodeItemEffectData>?) {
        activity.holeItemLoaded = true
        callback()
        activity.adapter.updateHoleItems(items, activity.holeItemLoaded, effects)
    }
}
