/*
 * Click handler for one library list item that forwards its stored position and banner data to the
 * optional listener; every kind branch makes the same call, and a null listener makes the click do
 * nothing.
 */
package com.callalin.tfdc.ui.library

import android.view.View
import com.callalin.tfdc.network.data.TCBannerData
import com.callalin.tfdc.ui.base.BaseItemClickListener

class LibraryItemClickAction(private val listener: BaseItemClickListener<TCBannerData>?, private val data: TCBannerData, private val position: Int, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // 0: banner item, 1: event item, otherwise game information item
        when (kind) {
            0 -> {
                listener?.onItemClick(position, data)
            }

            1 -> {
                listener?.onItemClick(position, data)
            }

            else -> {
                listener?.onItemClick(position, data)
            }
        }
    }
}
