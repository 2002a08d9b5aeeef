/*
 * Draws horizontal icon tabs by reading the data source on every count and bind, with no cached
 * copy. The selected index is compared with each position at bind time, so a change of selection
 * needs a notify call to redraw. Taps are wrapped in TCDetailListCallback with the adapter and the
 * position.
 */
package com.callalin.tfdc.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callalin.tfdc.activity.detail.TCDetailListCallback
import com.callalin.tfdc.databinding.ListitemIconTabBinding

/**
 * A row of icon tabs; [dataSource] gives the tabs and the selected one, [selectedListener] hears a tap.
 */
class TCIconTabAdapter<T : TCIconTabInfo> : RecyclerView.Adapter<TCIconTabAdapter.TabViewHolder>() {

    interface OnDataSource<T : TCIconTabInfo> {
        fun getTabItems(): ArrayList<T>
        fun getSelectedTab(): Int
    }

    interface OnSelectedListener<T : TCIconTabInfo> {
        fun onTabSelected(adapter: TCIconTabAdapter<T>, item: T, index: Int)
    }

    class TabViewHolder(val binding: ListitemIconTabBinding) : RecyclerView.ViewHolder(binding.root)

    var dataSource: OnDataSource<T>? = null

    var selectedListener: OnSelectedListener<T>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TabViewHolder(ListitemIconTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = dataSource?.getTabItems()?.size ?: 0

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // A position past the list leaves the holder as it was.
        val item = dataSource?.getTabItems()?.getOrNull(position) ?: return
        val context = holder.binding.root.context
        // A title of digits is treated as a string resource id and anything else as literal text;
        // for example "123" is looked up and "Ammo" is shown as is.
        holder.binding.titleText.text = item.title?.toIntOrNull()?.let { context.getString(it) } ?: item.title
        // Digits load a drawable resource. Any other value, null included, goes to Glide as an
        // image source.
        item.icon?.toIntOrNull()?.let { holder.binding.iconImage.setImageResource(it) }
            ?: Glide.with(holder.binding.iconImage).load(item.icon).into(holder.binding.iconImage)
        holder.binding.root.isSelected = position == dataSource?.getSelectedTab()
        holder.binding.root.setOnClickListener { TCDetailListCallback(this, position, 1).invoke(it) }
    }
}
