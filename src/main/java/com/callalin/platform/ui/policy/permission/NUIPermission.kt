/*
 * Holds one permission's name, optional description and group, and its grant result, which stays
 * denied until set.
 */
package com.callalin.platform.ui.policy.permission

import android.content.pm.PackageManager

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIPermission(
    var name: String,
    var description: String? = null,
    var groupName: String? = null,
    var grantResult: Int = PackageManager.PERMISSION_DENIED,
) {
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
