/*
 * Shows the game account row and puts on its root view the action a click should take. A null info
 * means no linked game account: dashes are shown and the action is character creation.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.R
import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.databinding.ListitemMyinfoAccountBinding
import com.callalin.tfdc.ui.base.BaseViewHolder

/**
 * The game account row: nickname and mastery rank. Its root carries the action a click asks for: make a
 * character when the user has no game account, otherwise recheck the account.
 */
class MyAccountViewHolder(private val itemBinding: ListitemMyinfoAccountBinding) : BaseViewHolder(itemBinding) {

    fun bind(info: TCGameAccountInfo?, position: Int) {
        itemBinding.nicknameText.text = info?.getNickname() ?: "-"
        itemBinding.masteryText.text = info?.masteryRank?.toString() ?: "-"
        val linked = info != null
        itemBinding.actionText.setText(if (linked) R.string.myinfo_account_refresh else R.string.myinfo_account_create)
        // The tag is set on every bind, so a recycled row never keeps the previous account's
        // action.
        itemBinding.root.tag = if (linked) TCAccountAction.REFRESH else TCAccountAction.CREATE_CHARACTER
    }
}
