/*
 * Turns a request info's permission map into parallel arrays of names and grant results. Both
 * arrays follow the map's insertion order, so the same index refers to the same permission in
 * each.
 */
@file:JvmName("NUIRequestPermissionInfoKt")

package com.callalin.platform.ui.policy.permission

fun NUIRequestPermissionInfo.toArrayRequestPermissionResults(): IntArray {
    if (this.requestPermissionsHashMap.isEmpty()) return intArrayOf()

    val array = IntArray(this.requestPermissionsHashMap.size)
    var index = 0
    for (value in this.requestPermissionsHashMap.values) {
        array[index++] = value.grantResult
    }
    return array
}

fun NUIRequestPermissionInfo.toArrayRequestPermissions(): Array<String> {
    if (this.requestPermissionsHashMap.isEmpty()) return arrayOf()
    return this.requestPermissionsHashMap.keys.toTypedArray()
}
