/*
 * One push consent entry, identified by key and switched by enable, with a name and a category;
 * toString gives its JSON, or "{}" when serialization yields null.
 */
package com.callalin.platform.ui.push

import com.callalin.core.push.result.v2.NXToyGetPolicyResult
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIPushPolicy @JvmOverloads constructor(
    val key: String = ""
    , var enable: Boolean = false
    , val name: String? = ""
    , val category: NXToyGetPolicyResult.Category = NXToyGetPolicyResult.Category()
) {
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
