/*
 * Turns one meta server response into replacements in the holder's list, then tells the holder to
 * redraw. Each JSON object is parsed with Gson into metaClass and cast to TCMetaData. Every row of
 * holder.metaListData.datas whose key matches the item's itemId is overwritten with that item. Any
 * failure is caught and logged, and holder.onMetaUpdated() runs in every case. The kind 0 branch
 * and the other branch run the same steps.
 */
package com.callalin.tfdc.ui.base

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.util.NXLog
import kotlin.reflect.KClass

class MetaRecyclerCallback(
    private val holder: TCMetaRecyclerViewHolder,
    private val metaClass: KClass<*>,
    private val kind: Int
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    override fun invoke(success: Boolean, objects: Array<JsonObject>?, errorMessage: String?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") runCatching {
                if (!success) throw IllegalArgumentException("##### getMeta failed")
                // If metaListData or its datas is null, the !! throws inside runCatching, so the
                // error is only logged and no row changes.
                val datas = holder.metaListData!!.datas!!
                val dataObjects = holder.metaListData!!.datas!!
                // A null objects array gives null responseData, so nothing is replaced. A
                // metaClass that is not a TCMetaData subtype throws ClassCastException here.
                val responseData: List<TCMetaData>? =
                    objects?.map {
                        Gson().fromJson(
                            it, metaClass.java
                        ) as TCMetaData
                    }
                NXLog.debug("##### getMeta success: $responseData")
                // A row's key is itemId, or metaId when itemId is null, cut at the first ":". A
                // row with metaId "1001:abc" and no itemId matches a response item whose itemId is
                // "1001".
                responseData?.forEach { responseItem ->
                    datas.filter { data ->
                        responseItem.itemId == (data.itemId ?: data.metaId)?.split(":")?.firstOrNull()
                    }.forEach {
                        // indexOf finds the first equal element, so rows equal to each other all
                        // resolve to the first one's position.
                        dataObjects[datas.indexOf(it)] = responseItem
                    }
                }
            }.onFailure {
                NXLog.error("##### getMeta fail: $it")
            }
            else -> runCatching {
                if (!success) throw IllegalArgumentException("##### getMeta failed")
                val datas = holder.metaListData!!.datas!!
                val dataObjects = holder.metaListData!!.datas!!
                val responseData: List<TCMetaData>? =
                    objects?.map {
                        Gson().fromJson(
                            it, metaClass.java
                        ) as TCMetaData
                    }
                NXLog.debug("##### getMeta success: $responseData")
                responseData?.forEach { responseItem ->
                    datas.filter { data ->
                        responseItem.itemId == (data.itemId ?: data.metaId)?.split(":")?.firstOrNull()
                    }.forEach {
                        dataObjects[datas.indexOf(it)] = responseItem
                    }
                }
            }.onFailure {
                NXLog.error("##### getMeta fail: $it")
            }
        }
        // This runs after success and after a logged failure, so the holder is updated either way.
        holder.onMetaUpdated()
    }
}
