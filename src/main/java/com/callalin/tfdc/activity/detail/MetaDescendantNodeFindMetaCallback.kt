package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.reflect.KClass

/**
 * Completes the node half of the descendant detail: the nodes go to the adapter, or none when the lookup
 * failed; either way the half counts as loaded.
 */
class MetaDescendantNodeFindMetaCallback(
    private val kc: KClass<*>,
    private val activity: TCMetaDescendantActivity,
    private val callback: () -> Unit
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    override fun invoke(success: Boolean, data: Array<JsonObject>?, error: String?) {
        val nodes = runCatching {
            if (!success) throw IllegalArgumentException("findMeta failed")
            // Each row is parsed into kc, which must be a TCGameMetaNodeData, or the cast fails into onFailure.
            val metadatas = data?.map { Gson().fromJson(it, kc.java) as TCMetaData }
            NXLog.debug("findMeta success: $metadatas")
            metadatas?.map { it as TCGameMetaNodeData }?.toTypedArray()
        }.onFailure {
            NXLog.error("findMeta fail: ${error ?: it.message}")
        }.getOrNull()
        activity.nodeLoaded = true
        callback()
        activity.adapter.updateNodes(nodes, activity.nodeLoaded)
    }
}
