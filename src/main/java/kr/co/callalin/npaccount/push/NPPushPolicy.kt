/*
 * One push policy entry made of its key, an on/off flag, a display name and a category; toString
 * returns its JSON form, or "{}" when serialization returns null.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core.push.result.v2.NXToyGetPolicyResult
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPPushPolicy @JvmOverloads constructor(
    val key: String = "",
    var enable: Boolean = false,
    val name: String? = "",
    val category: NXToyGetPolicyResult.Category = NXToyGetPolicyResult.Category()
) {
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
