/*
 * Node meta record that maps its property's node type to an archetype type and lazily loads
 * metadata for its item sockets. getSocketType answers from the socketTypes cache when it is set.
 * Otherwise it validates the property's socket ids, resolves the table, id key and field names,
 * and calls TCMetaApi.requestMeta, decoding the results with Gson. Every failure clears the cache
 * and passes null to the callback.
 */
package com.callalin.tfdc.network.data

import com.google.gson.Gson
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.util.NXLog
import java.util.Locale
import kotlin.reflect.full.memberProperties

class TCGameMetaNodeData protected constructor() : TCGameMetaData<TCGameMetaNodePropertyData>(null, null) {

    override val type: String? get() {
        return null
    }

    /**
     * Only the property's node type is lowercased, and the first matching entry wins. A missing
     * node type, a non-node property or no match at all gives NORMAL.
     */
    fun getArcheNodeType(): TCArcheNodeType {
        return TCArcheNodeType.entries.firstOrNull {
            it.typeNames.first == (metaProperty as? TCGameMetaNodePropertyData)?.getNodeType()?.lowercase(Locale.ROOT)
        } ?: TCArcheNodeType.NORMAL
    }

    /**
     * Null means either not loaded yet or the last load failed, while an empty array from a
     * successful load counts as loaded.
     */
    var socketTypes: Array<TCGameMetaNodeItemSocketData>? = null

    companion object {
        fun getSocketType(item: TCGameMetaNodeData, function: (Array<TCGameMetaNodeItemSocketData>?) -> Unit) {
            // The let block returns Unit, which is never null, so the fetch branch runs only when
            // the cache is null.
            item.socketTypes?.let { function(it) }
                ?: kotlin.run {
                    // Failures while validating the property are reported without logging
                    try {
                        // A non-node or null property makes the cast throw, and a null id list
                        // makes requireNotNull throw; both land in the outermost catch.
                        val sockets = requireNotNull((item.metaProperty as TCGameMetaNodePropertyData).getAvailableNodeItemSocketType())

                        if (sockets.isEmpty()) {
                            throw IllegalArgumentException("available_node_item_socket_type must not be empty")
                        }

                        try {
                            // memberProperties also includes inherited properties, and names
                            // beginning with an underscore are left out of the request.
                            val keys = TCGameMetaNodeItemSocketData::class.memberProperties
                                .filter { !it.name.startsWith("_") }
                                .map {
                                    if (it.name.startsWith("_")) {
                                        it.name.substring(1)
                                    } else {
                                        it.name
                                    }
                                }.toTypedArray()

                            NXLog.debug(
                                "@#@#@# getMemberProperties: ${
                                    keys.joinToString(
                                        ", "
                                    )
                                }"
                            )

                            // A missing table entry or id key throws into the middle catch, which
                            // logs at error level.
                            val stl =
                                TCMetaConst.tableNames[TCGameMetaNodeItemSocketData::class.simpleName!!]
                                    ?: throw IllegalArgumentException("Required value was null.")
                            val idKey =
                                TCMetaApi.getFieldKey("id", TCGameMetaNodeItemSocketData::class)
                                    ?: throw IllegalArgumentException("idKey not found")

                            TCMetaApi.requestMeta(stl, idKey, sockets, keys) { success, resultList, message ->
                                try {
                                    if (!success) {
                                        throw IllegalArgumentException("findMeta failed")
                                    }

                                    // A null result list skips decoding and caches null without
                                    // entering the catch.
                                    val metaList = resultList?.map {
                                        Gson().fromJson(
                                            it,
                                            TCGameMetaNodeItemSocketData::class.java
                                        )
                                    }

                                    NXLog.debug("findMeta success: $metaList")

                                    item.socketTypes = metaList?.toTypedArray()

                                    function(item.socketTypes)
                                } catch (e: Throwable) {
                                    // The request's message, when given, is logged in place of the
                                    // exception text. A throw from function in the success path
                                    // also lands here, so function then runs a second time with
                                    // null.
                                    NXLog.debug("findMeta fail: ${message ?: e.message}")

                                    item.socketTypes = null

                                    function(null)
                                }
                            }
                        } catch (e: Throwable) {
                            NXLog.error("findMeta exception: $e")

                            e.message?.let { message ->

                            }

                            item.socketTypes = null

                            function(null)
                        }
                    } catch (e: Throwable) {
                        item.socketTypes = null

                        function(null)
                    }
                }
        }
    }
}
