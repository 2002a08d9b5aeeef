/*
 * Shows NUIObservableTermsItem values as RecyclerView rows, each with a checkbox and a
 * description. A new list is diffed by item id, then by equals, to choose which rows need
 * rebinding. onCreateViewHolder inflates a row and enables link handling on its description.
 * onBindViewHolder passes the item to the holder, which copies the checked, enabled and
 * description values into the views.
 */
package com.callalin.platform.ui.auth.terms.view.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.terms.viewmodel.NUIObservableTermsItem
import com.callalin.platform.ui.databinding.NuiGdprRecyclerItemBinding

internal class NUITermsAdapter : ListAdapter<NUIObservableTermsItem, NUITermsAdapter.NUITermsViewHolder>(diffUtil) {
    override fun onBindViewHolder(holder: NUITermsViewHolder, position: Int) {
        getItem(position).run {
            holder.updateView(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUITermsViewHolder {
        val viewDataBinding =
            NuiGdprRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // This is set once per created row instead of on every bind. Without it, clickable spans
        // in the description would not react to taps.
        viewDataBinding.description.movementMethod = LinkMovementMethod.getInstance()
        return NUITermsViewHolder(viewDataBinding)
    }

    class NUITermsViewHolder(val binding: NuiGdprRecyclerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun updateView(termsData: NUIObservableTermsItem) {
            ToyLog.dd("updateView:$termsData")
            binding.apply {
                // The item is stored as a binding variable, and the checkbox and description are
                // also set directly from its current values.
                this.termsItem = termsData
                this.checkBox.isChecked = termsData.checked
                // Reads the observable fields once, so these lines do not push later changes to
                // enabled or description into the view.
                this.checkBox.isEnabled = termsData.enabled.get()
                this.description.text = termsData.description.get()
            }
        }
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<NUIObservableTermsItem>() {
            override fun areItemsTheSame(
                oldItem: NUIObservableTermsItem,
                newItem: NUIObservableTermsItem
            ): Boolean {
                // Matching by id keeps the same row for an updated item. For example, an item with
                // id 3 whose checked state changed is still item 3, and areContentsTheSame then
                // decides whether to rebind it.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: NUIObservableTermsItem,
                newItem: NUIObservableTermsItem
            ): Boolean {
                // When this returns false, ListAdapter rebinds the row through onBindViewHolder.
                return oldItem.equals(newItem)
            }
        }
    }
}
