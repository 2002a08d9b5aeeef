/*
 * Handles the result of a metadata lookup. It parses each JSON object into kClass, stores the
 * first parsed entry in TCPref as the descendant meta, and then redraws the fragment's list. Both
 * outcomes end the same way, with MyDescendantRefreshAction launched on the fragment's lifecycle
 * scope, so the list is redrawn whether the lookup succeeded or not.
 */
package com.callalin.tfdc.ui.myinfo

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaDescendantData
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.util.NXLog
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

class MyDescendantMetaCallback(private val kClass: KClass<out TCMetaData>, private val fragment: MyinfoFragment) : (Boolean, Array<JsonObject>?, String?) -> Unit {
    override operator fun invoke(success: Boolean, dataList: Array<JsonObject>?, throwable: String?) {
        try {
            if (success) {
                // A null dataList leaves result null, and null is then stored as the descendant
                // meta.
                val result = dataList?.let {
                    val result = ArrayList<TCMetaData>(it.size)

                    it.forEach {
                        result.add(Gson().fromJson(it, kClass.java))
                    }

                    result
                }

                NXLog.debug("findMeta success: $result")

                // Every parsed item is cast to TCMetaDescendantData. If kClass is any other type,
                // the cast throws and the catch below stores null instead.
                val descendants = result?.let { it.map{ it as TCMetaDescendantData }.toTypedArray() }
                NXLog.debug("##### getDescendant success : $success, result : ${descendants?.firstOrNull()?.toString()}")
                if(success) {
                    TCPref.setMetaDescendant(descendants?.firstOrNull())
                } else {
                    TCPref.setMetaDescendant(null)
                }

                fragment.lifecycleScope.launch {
                    MyDescendantRefreshAction(fragment).run()
                }
            } else {
                // Throwing sends a reported failure down the same catch path as a parsing error.
                throw  IllegalArgumentException("findMeta failed")
            }
        }
        catch (t: Throwable) {
            // Logs the callback's own error text when there is one, and otherwise the exception's
            // message.
            NXLog.error("findMeta fail: ${throwable ?: t.message}")

            NXLog.debug("##### getDescendant success : $success, result : null")
            TCPref.setMetaDescendant(null)

            fragment.lifecycleScope.launch {
                MyDescendantRefreshAction(fragment).run()
            }
        }
    }
}
