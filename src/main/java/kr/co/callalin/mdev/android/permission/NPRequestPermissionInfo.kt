/*
 * Collects an optional title and an insertion-ordered map of permissions keyed by name, and
 * renders itself as JSON text, falling back to an empty JSON object.
 */
package kr.co.callalin.mdev.android.permission

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.policy.permission.NUIPermission

data class NPRequestPermissionInfo(
    var title: String? = null,
    val requestPermissionsHashMap: LinkedHashMap<String, NUIPermission> = linkedMapOf()
) {
    @JvmOverloads
    fun addPermission(name: String, description: String? = null) {
        // Adding a name that is already present replaces its entry but keeps its original position
        // in the map.
        requestPermissionsHashMap[name] = NUIPermission(name, description)
    }

    @ExcludeFromDocs
    override fun toString(): String {
        val rawJson = NXPJsonUtil.toJsonString(this)
        return rawJson ?: "{}"
    }
}
