/*
 * Fills the descendant row through four separate binds. Each takes its own nullable source and
 * shows "-" when it is missing. bindMeta only stores the image URL, and bindBalance passes that
 * URL with the mastery exp to MyDescendantBinder. So bindMeta must run before bindBalance for the
 * picture to match.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.databinding.ListitemMyinfoDescendantBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.data.TCBalanceData
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaDescendantData
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.BaseViewHolder

/**
 * The descendant row: the descendant's picture, name and level, the account's character (a click opens its
 * consumables), its mastery exp and its balances.
 */
class MyDescendantViewHolder(private val itemBinding: ListitemMyinfoDescendantBinding) : BaseViewHolder(itemBinding) {

    /**
     * Written by bindMeta and read by bindBalance; it keeps its old value until bindMeta runs
     * again.
     */
    private var imageUrl: String? = null

    /**
     * A click on the picture opens the descendant's details (item position 1).
     */
    fun bindDescendant(data: TCMyDescendantData?, listener: BaseItemClickListener<TCMetaData>?, position: Int) {
        // Level 30 shows as "Lv. 30"; with no data or no level the row shows "-".
        itemBinding.levelText.text = data?.level?.let { "Lv. $it" } ?: "-"
        itemBinding.descendantImage.setOnSafeClickListener {
            // The descendant data itself goes to the listener as the clicked meta. With no data a
            // click does nothing.
            data?.let { listener?.onItemClick(1, it) }
        }
    }

    fun bindInfo(info: TCGameAccountInfo?, onCharacterClick: (String) -> Unit) {
        val character = info?.getNickname()
        itemBinding.characterText.text = character ?: "-"
        // The nickname is captured at bind time; with no nickname a click does nothing.
        itemBinding.characterText.setOnSafeClickListener {
            character?.let(onCharacterClick)
        }
    }

    fun bindMeta(meta: TCMetaDescendantData?) {
        itemBinding.nameText.text = meta?.name2 ?: "-"
        imageUrl = meta?.imageUrl
    }

    /**
     * Shows each balance as "type amount"; the MASTERY_EXP balance fills the exp bar.
     */
    fun bindBalance(balances: Array<TCBalanceData>?) {
        // For example, MasteryExp 500, A 20 and B with no amount show "A 20" and "B 0" on two
        // lines. Null balances show "-".
        itemBinding.balanceText.text = balances?.filter { it.balanceType != MASTERY_EXP }
            ?.joinToString("\n") { "${it.balanceType} ${it.balanceAmount ?: 0}" } ?: "-"
        // Only the first MasteryExp entry counts, 500 in the example. With no such entry or a null
        // amount, exp is 0.
        val exp = balances?.firstOrNull { it.balanceType == MASTERY_EXP }?.balanceAmount ?: 0L
        MyDescendantBinder(itemBinding, this).invoke(imageUrl, exp, null)
    }

    companion object {
        const val MASTERY_EXP = "MasteryExp"
    }
}
