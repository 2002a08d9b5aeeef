/*
 * Contract for acting on community links: switch a dialog tab, open a URL in custom tabs with an
 * optional response listener, launch a browser, route a path with parameters, or show a failure
 * page.
 */
package com.callalin.platform.ui.community.interfaces

import android.app.Activity
import android.net.Uri
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.platform.ui.community.NUICommunityDialog

interface NUICommunityLinkHandler {
    fun changeTab(tab: NUICommunityDialog.NUICommunityTab)
    fun showCustomTabs(activity: Activity, url: String, listener: ((NXPResponse) -> Unit)?)
    fun openBrowser(uri: Uri)
    fun handlePage(path: String, params: HashMap<String, Any?>)
    fun showFailPage(params: HashMap<String, Any?>)
}
