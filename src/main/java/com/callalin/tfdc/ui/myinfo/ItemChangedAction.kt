/*
 * Asks the fragment's adapter, if one is attached, to redraw row 1, and swallows any error this
 * throws.
 */
package com.callalin.tfdc.ui.myinfo

class ItemChangedAction(private val fragment: MyinfoFragment) {
    suspend fun run() {
        try {
            fragment.getMyInfoAdapter()?.notifyItemChanged(ITEM_INDEX)
        } catch (t: Throwable) {
        }
    }

    companion object {
        const val ITEM_INDEX = 1
    }
}
