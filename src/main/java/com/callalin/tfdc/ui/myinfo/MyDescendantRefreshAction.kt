/*
 * Copies the descendant stored in TCPref into the fragment's adapter and redraws the whole list.
 * It does nothing without an adapter, and any error is swallowed.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.pref.TCPref

class MyDescendantRefreshAction(private val fragment: MyinfoFragment) {
    suspend fun run() {
        try {
            fragment.getMyInfoAdapter()?.let {
                try {
                    val myDescendant = TCPref.getMyDescendant()

                    it.myDescendant = myDescendant

                    it.notifyDataSetChanged()
                } catch (t: Throwable) {
                }
            }
        } catch (t: Throwable) {
        }
    }
}
