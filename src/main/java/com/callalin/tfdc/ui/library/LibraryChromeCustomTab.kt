/*
 * Opens link in a titled custom tab as soon as the object is constructed; afterwards the instance
 * holds nothing.
 */
package com.callalin.tfdc.ui.library

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import com.callalin.tfdc.util.NXLog

/**
 * Opens [link] in a Chrome custom tab over [fragment]'s activity. A fragment no longer attached opens nothing.
 */
class LibraryChromeCustomTab(fragment: Fragment, link: String) {
    init {
        fragment.activity?.let {
            // Any exception from building or launching the intent is logged, not rethrown.
            runCatching {
                CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(it, Uri.parse(link))
            }.onFailure { e -> NXLog.error("custom tab fail : $e") }
        }
    }
}
