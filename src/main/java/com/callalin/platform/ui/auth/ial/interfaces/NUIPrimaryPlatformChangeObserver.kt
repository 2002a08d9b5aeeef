/*
 * Fun interface, so a lambda can receive the new primary platform type.
 */
package com.callalin.platform.ui.auth.ial.interfaces

fun interface NUIPrimaryPlatformChangeObserver {
    fun onChanged(primaryPlatformType: String)
}
