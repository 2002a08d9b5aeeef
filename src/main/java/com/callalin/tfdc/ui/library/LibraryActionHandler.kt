/*
 * Callback whose kind picks the action: kind 0 takes the data as a link and hands it, with the
 * fragment, to LibraryChromeCustomTab inside the fragment's lifecycle coroutine scope; any other
 * kind logs a "library_top" click and selects the tab.
 */
package com.callalin.tfdc.ui.library

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LibraryActionHandler(private val fragment: LibraryFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires the data to be a String; any other value makes this cast throw.
                val link = data as String
                fragment.lifecycleScope.launch {
                    LibraryChromeCustomTab(fragment, link)
                }
            }

            else -> {
                fragment.logClickEvent("library_top")
                fragment.setTabSelected(true)
            }
        }
    }
}
