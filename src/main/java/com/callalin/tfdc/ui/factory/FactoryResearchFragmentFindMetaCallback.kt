/*
 * Handles the findMeta answer for the research list: it parses each JSON row into kc, gives the
 * research array to the fragment and redraws it. Both success and failure end with loaded true and
 * displayResearch(true). They differ only in whether researchDatas is filled or null.
 */
package com.callalin.tfdc.ui.factory

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.util.NXLog
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * Completes the tab 0 lookup. Both paths set loaded so the polling loop ends, and a failure shows
 * an empty list.
 */
class FactoryResearchFragmentFindMetaCallback(private val kc: KClass<*>, private val fragment: FactoryResearchFragment, private val loaded: Ref.BooleanRef) : Function3<Boolean, Array<JsonObject>?, String?, Unit>
{
    override fun invoke(success: Boolean, data: Array<JsonObject>?, error: String?) {
        runCatching {
            // A reported failure is thrown so it follows the same path as a parse or cast error.
            if (!success) throw IllegalArgumentException("findMeta failed")

            // Each row is parsed into kc, which must be a TCGameMetaResearchData, or the cast
            // below fails into onFailure.
            val metadatas = data?.map { Gson().fromJson(it, kc.java) as TCMetaData }
            NXLog.debug("findMeta success: $metadatas")

            // A successful call with null data leaves researchDatas null, the same as a failure.
            fragment.researchDatas = metadatas?.map { it as TCGameMetaResearchData }?.toTypedArray()
            // Set before displayResearch so the fragment already sees the load as finished when it
            // redraws.
            loaded.element = true
            fragment.displayResearch(true)
        }.onFailure {
            // The server's error text is logged in place of the exception message when it is
            // present.
            NXLog.error("findMeta fail: ${error ?: it.message}")

            fragment.researchDatas = null
            loaded.element = true
            fragment.displayResearch(true)
        }
    }
}
