/*
 * Shows a list of CharSequence values as RecyclerView rows, each using the header item layout. A
 * new list is diffed with the companion callback, and rows are created and rebound only where that
 * diff finds changes. onCreateViewHolder inflates a row and wraps it in a holder. onBindViewHolder
 * hands the item at that position to the holder, which writes it into the row's description view.
 */
package com.callalin.platform.ui.auth.terms.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.databinding.NuiSimpleListHeaderItemBinding

class NUISimpleListHeaderAdapter : ListAdapter<CharSequence, NUISimpleListHeaderAdapter.NUISimpleHeaderViewHolder>(diffUtil) {

    override fun onBindViewHolder(holder: NUISimpleHeaderViewHolder, position: Int) {
        getItem(position).run {
            holder.updateView(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUISimpleHeaderViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself when it lays
        // it out.
        val viewDataBinding =
            NuiSimpleListHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return NUISimpleHeaderViewHolder(viewDataBinding)
    }

    class NUISimpleHeaderViewHolder(val binding: NuiSimpleListHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun updateView(text: CharSequence) {
            ToyLog.dd("updateView:$text")
            binding.description.text = text
        }
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<CharSequence>() {
            override fun areItemsTheSame(
                oldItem: CharSequence,
                newItem: CharSequence
            ): Boolean {
                // Identity decides sameness here, so a separately built CharSequence with the same
                // text counts as a different item and its row is removed and re-inserted rather
                // than kept.
                return oldItem === newItem
            }

            override fun areContentsTheSame(
                oldItem: CharSequence,
                newItem: CharSequence
            ): Boolean {
                // For String this compares characters, while other CharSequence types fall back to
                // their own equals.
                return oldItem.equals(newItem)
            }
        }
    }
}
