/*
 * Handles one meta server response out of a batch whose size is held in the shared remaining
 * counter. Each JSON object is parsed with Gson into metaClass, and items with a blank metaId are
 * dropped. Unless the fragment is a TCResearchThumnailFragment, items with an imageUrl or name2
 * are cached in fragment.metaDataMap. Each item is then passed to fragment.updateMeta with the
 * index of the row it matches. Kind 0 matches rows on the itemId-or-metaId prefix before ":", and
 * other kinds match on exact metaId. Every call decrements remaining, so it must start at the
 * number of requests sent.
 */
package com.callalin.tfdc.ui.base

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.ui.factory.TCResearchThumnailFragment
import com.callalin.tfdc.util.NXLog
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

class MetaThumbnailCallback(
    private var fragment: TCMetaThumbnailFragment,
    private var remaining: Ref.IntRef,
    private val metaClass: KClass<*>,
    private val kind: Int
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    override fun invoke(success: Boolean, objects: Array<JsonObject>?, errorMessage: String?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") runCatching {
                if (!success) throw IllegalArgumentException("##### getMeta failed")
                val responseData: List<TCMetaData>? =
                    objects?.map {
                        Gson().fromJson(
                            it, metaClass.java
                        ) as TCMetaData
                    }?.filter { it.metaId.isNullOrBlank().not() }
                responseData?.forEach { NXLog.debug("##### getMeta imageUrl : ${it.imageUrl}") }
                val datas = fragment.getMetaDatas()!!

                if (fragment is TCResearchThumnailFragment) {

                } else {
                    // Items with both imageUrl and name2 blank are left out of the cache. groupBy
                    // then first keeps one item per key, so two responses with itemId "1001" cache
                    // only the first.
                    val metaDataMapItemId = responseData
                        ?.filter { it.imageUrl.isNullOrBlank().not() || it.name2.isNullOrBlank().not() }
                        ?.groupBy { it.itemId ?: it.metaId }
                        ?.mapValues { it.value.first() }
                        ?: hashMapOf<String?, TCMetaData>()
                    fragment.metaDataMap.putAll(metaDataMapItemId as Map<out String, TCMetaData>)
                }

                if (!responseData.isNullOrEmpty()) {
                    responseData.forEach { responseItem ->
                        datas.filter {
                            // The per-row runCatching turns the blank imageUrl and name2 check
                            // into false, so that item matches no row and the other items still
                            // run.
                            runCatching {
                                if (responseItem.imageUrl.isNullOrBlank() && responseItem.name2.isNullOrBlank())
                                    throw java.lang.IllegalArgumentException("imageUrl and metaName should not be null or blank")
                                // The row key is itemId, or metaId when itemId is null, cut at the
                                // first ":". For example, "1001:abc" matches itemId "1001".
                                responseItem.itemId == (it.itemId ?: it.metaId)?.split(":")?.firstOrNull()
                            }.getOrDefault(false)
                        }.forEach {
                            // indexOf finds the first equal element, so equal rows resolve to the
                            // same index.
                            val index = datas.indexOf(it)
                            if (index >= 0) {
                                NXLog.debug("##### updateMeta: $responseItem, index: $index")
                                fragment.updateMeta(responseItem, index)
                            } else {
                                NXLog.error("##### updateMeta index not found: $responseItem, index: $index")
                            }
                        }
                    }
                }
                else
                    NXLog.debug("##### getMeta responseData is null or empty")
            }.onFailure {
                // Only logs the error. The also block still runs, so a failed response counts
                // toward completion.
                NXLog.error("##### getMeta fail variable: $it")
            }.also {
                // The last pending request finishes the loading
                remaining.element--

                if (remaining.element <= 0) {
                    // If remaining starts at 3, three responses bring it to 2, 1 and 0, and only
                    // the third calls onMetaLoadCompleted. Because the test is <= 0, any later
                    // calls fire it again.
                    NXLog.debug("##### getMeta all completed")
                    fragment.onMetaLoadCompleted()
                }
            }
            else -> @Suppress("UNCHECKED_CAST") runCatching {
                if (!success) throw IllegalArgumentException("##### getMeta failed")
                val responseData: List<TCMetaData>? =
                    objects?.map {
                        Gson().fromJson(
                            it, metaClass.java
                        ) as TCMetaData
                    }?.filter { it.metaId.isNullOrBlank().not() }
                NXLog.debug("##### getMeta success: $responseData")
                val datas = fragment.getMetaDatas()!!
                if (fragment is TCResearchThumnailFragment) {
                } else {
                    // In this branch the cache is keyed by metaId alone, not by itemId.
                    val metaDataMapItemId = responseData
                        ?.filter { it.imageUrl.isNullOrBlank().not() || it.name2.isNullOrBlank().not() }
                        ?.groupBy { it.metaId }
                        ?.mapValues { it.value.first() }
                        ?: hashMapOf<String?, TCMetaData>()
                    fragment.metaDataMap.putAll(metaDataMapItemId as Map<out String, TCMetaData>)
                }

                if (!responseData.isNullOrEmpty()) {
                    responseData.forEach { responseItem ->
                        runCatching {
                            // Each item has its own runCatching, so a blank item is skipped
                            // without stopping the others. The exception it throws is dropped
                            // without being logged.
                            if (responseItem.imageUrl.isNullOrBlank() && responseItem.name2.isNullOrBlank())
                                throw java.lang.IllegalArgumentException("imageUrl and metaName should not be null or blank")
                            // Only the first row with an exactly equal metaId is updated.
                            val index = datas.indexOfFirst { it.metaId == responseItem.metaId }
                            if (index >= 0) {
                                NXLog.debug("##### updateMeta: $responseItem, index: $index")
                                fragment.updateMeta(responseItem, index)
                            } else {
                                NXLog.error("##### updateMeta index not found: $responseItem, index: $index")
                            }
                        }
                    }
                } else {
                    NXLog.debug("##### getMeta responseData is null or empty")
                }
            }.onFailure {
                NXLog.error("##### getMeta fail: $it")
            }.also {
                // This is the same countdown as kind 0. It runs whether the response succeeded or
                // failed.
                remaining.element--
                if (remaining.element <= 0) {
                    NXLog.debug("##### getMeta all completed")
                    fragment.onMetaLoadCompleted()
                }
            }
        }
    }
}
