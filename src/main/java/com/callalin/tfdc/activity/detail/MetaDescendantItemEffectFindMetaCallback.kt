package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.reflect.KClass

/**
 * Completes the hole item half of the descendant detail: [items] go to the adapter with the effects found, or
 * without effects when the lookup failed.
 */
class MetaDescendantItemEffectFindMetaCallback(
    private val kc: KClass<*>,
    private val items: Array<TCGameMetaNodeItemData>,
    private val activity: TCMetaDescendantActivity,
    private val callback: () -> Unit
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    override fun invoke(success: Boolean, data: Array<JsonObject>?, error: String?) {
        val effects = runCatching {
            if (!success) throw IllegalArgumentException("findMeta failed")
            data?.map { Gson().fromJson(it, kc.java) as TCGameMetaNodeItemEffectData }?.toTypedArray()
        }.onFailure {
            NXLog.error("findMeta fail: ${error ?: it.message}")
        }.getOrNull()
        NXLog.debug("descendant holeItemEffectDatas: $effects")
        activity.holeItemLoaded = true
        callback()
        activity.adapter.updateHoleItems(items, activity.holeItemLoaded, effects)
    }
}
