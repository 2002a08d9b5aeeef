/*
 * Fills the module row from a possibly null descendant, showing "-" for each missing value.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.databinding.ListitemMyinfoModuleBinding
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.ui.base.BaseViewHolder

/**
 * The module capacity row: used / max capacity (with its increase) and the energy activators used.
 */
class MyInfoModuleHolder(private val itemBinding: ListitemMyinfoModuleBinding) : BaseViewHolder(itemBinding) {

    fun bind(data: TCMyDescendantData?, position: Int) {
        // The increase is added only when above zero, e.g. "120 / 150 (+10)"; zero or null adds
        // nothing.
        val increase = data?.maxCapacityIncrease?.takeIf { it > 0 }?.let { " (+$it)" } ?: ""
        itemBinding.capacityText.text = "${data?.nowCapacity ?: "-"} / ${data?.maxCapacity ?: "-"}$increase"
        itemBinding.activatorText.text = data?.energyActivatorUseCount?.toString() ?: "-"
    }
}
