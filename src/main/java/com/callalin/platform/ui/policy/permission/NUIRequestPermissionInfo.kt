/*
 * Collects permissions to request under an optional title, keyed by name in insertion order, with
 * JSON conversion both ways.
 */
package com.callalin.platform.ui.policy.permission

import com.callalin.core_ktx.core.utils.NXPJsonUtil

import java.util.LinkedHashMap

data class NUIRequestPermissionInfo(
    var title: String? = null,
    val requestPermissionsHashMap: LinkedHashMap<String, NUIPermission> = linkedMapOf(),
) {
    @JvmOverloads
    fun addPermission(name: String, description: String? = null) {
        // Re-adding a name replaces its entry and resets its grant result to denied, but the entry
        // keeps its original position.
        requestPermissionsHashMap[name] = NUIPermission(name = name, description = description)
    }

    fun getSize(): Int {
        return requestPermissionsHashMap.size
    }

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }

    companion object {

        @JvmStatic
        fun from(npRequestPermissionInfoString: String): NUIRequestPermissionInfo {
            val info = NXPJsonUtil.fromObject(npRequestPermissionInfoString, NUIRequestPermissionInfo::class.java)
            // A null parse result yields an empty info instead.
            return info ?: NUIRequestPermissionInfo()
        }
    }

}
