/*
 * Clears the adapter's descendant and redraws the whole list. It does nothing when no adapter is
 * attached, and any error from either step is swallowed.
 */
package com.callalin.tfdc.ui.myinfo

class MyDescendantClearAction(private val fragment: MyinfoFragment) {
    suspend fun run() {
        try {
            fragment.getMyInfoAdapter()?.let {
                try {
                    it.myDescendant = null

                    it.notifyDataSetChanged()
                } catch (t: Throwable) {
                }
            }
        } catch (t: Throwable) {
        }
    }
}
