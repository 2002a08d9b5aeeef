/*
 * Connects the descendant's two buttons to the listener with item positions 1 and 2 and passes the
 * descendant itself as the clicked data.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.databinding.ListitemMyinfoActionBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.BaseViewHolder

/**
 * The descendant's buttons: details (item position 1) and arche tuning (item position 2).
 */
class MyInfoActionHolder(private val itemBinding: ListitemMyinfoActionBinding) : BaseViewHolder(itemBinding) {

    fun bindAction(data: TCMyDescendantData?, listener: BaseItemClickListener<TCMetaData>?, position: Int) {
        // The listeners are replaced on every bind, so a recycled row reports its current
        // descendant. With no descendant, clicks do nothing.
        itemBinding.detailButton.setOnSafeClickListener { data?.let { listener?.onItemClick(1, it) } }
        itemBinding.tuningButton.setOnSafeClickListener { data?.let { listener?.onItemClick(2, it) } }
    }
}
