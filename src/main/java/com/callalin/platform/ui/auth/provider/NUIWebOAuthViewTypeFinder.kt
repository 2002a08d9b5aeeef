/*
 * Chooses how to show a web OAuth page. When a Custom Tabs browser package is found for a sample
 * http URL, it returns CUSTOM_TAB with that package. Otherwise it returns WEB with an empty
 * package string.
 */
package com.callalin.platform.ui.auth.provider

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.web.NUICustomTabs

internal class NUIWebOAuthViewTypeFinder {

    enum class ViewType {
        WEB,
        CUSTOM_TAB
    }

    fun getLaunchingViewTypeAndPackage(context: Context): Pair<ViewType, String> {
        val customTabBrowserPackage = NUICustomTabs.getCustomTabBrowserPackage(context, "http://www.example.com")
        ToyLog.dd("customTabBrowserPackage: $customTabBrowserPackage")
        return if (!customTabBrowserPackage.isNullOrBlank()) {
            ViewType.CUSTOM_TAB to customTabBrowserPackage
        } else {
            ViewType.WEB to ""
        }
    }

}
