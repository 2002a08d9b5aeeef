package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.reflect.KClass

/**
 * Takes the descendant's hole items and looks up their effects; items without effects, or a lookup that can't
 * start, complete the hole item half at once. A failed item lookup completes it with no items.
 */
class MetaDescendantItemFindMetaCallback(
    private val kc: KClass<*>,
    private val activity: TCMetaDescendantActivity,
    private val callback: () -> Unit
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    override fun invoke(success: Boolean, data: Array<JsonObject>?, error: String?) {
        val items = runCatching {
            if (!success) throw IllegalArgumentException("findMeta failed")
            val metadatas = data?.map { Gson().fromJson(it, kc.java) as TCMetaData }
            NXLog.debug("findMeta success: $metadatas")
            metadatas?.map { it as TCGameMetaNodeItemData }?.toTypedArray()
        }.onFailure {
            NXLog.error("findMeta fail: ${error ?: it.message}")
        }.getOrNull()
        NXLog.debug("descendant holeItemDatas: $items")

        val effectIds = items?.flatMap { it.metaProperty?.effectIds.orEmpty().asIterable() }?.distinct().orEmpty()
        runCatching {
            if (effectIds.isEmpty()) throw IllegalArgumentException("effect id is null or empty")
            TCMetaDescendantActivity.findMeta(TCGameMetaNodeItemEffectData::class, effectIds.toTypedArray(),
                MetaDescendantItemEffectFindMetaCallback(TCGameMetaNodeItemEffectData::class, items!!, activity, callback))
        }.onFailure {
            NXLog.debug("descendant holeItemEffectDatas: null ($it)")
            activity.holeItemLoaded = true
            callback()
            activity.adapter.updateHoleItems(items, activity.holeItemLoaded)
        }
    }
}
