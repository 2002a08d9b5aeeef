/*
 * Navigation contract for hosts of framework Fragments: go back, close, push a fragment, and
 * control back-button visibility and title.
 */
package com.callalin.platform.ui.interfaces

import android.app.Fragment

interface NUINavigation {
    fun back(sender: Fragment? = null)
    fun close(sender: Fragment? = null)
    fun navigate(fragment: Fragment, addToBackStack : Boolean = true)


    var backButtonVisibility: Int
    var navigationTitle: String
}
