/*
 * Base for reward list holders: the binding's root becomes the item view, and subclasses fill it
 * from a RewardViewInterface.
 */
package com.callalin.tfdc.ui.more

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class RewardBaseViewHolder<B : ViewBinding>(
    val binding: ViewBinding,
) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bindReward(info: RewardViewInterface)
}
