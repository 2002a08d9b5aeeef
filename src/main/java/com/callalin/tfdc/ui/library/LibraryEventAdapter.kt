/*
 * Inner adapter of an event or game information row. It reads items, listener and kind from the
 * row holder on every call and has no state of its own.
 */
package com.callalin.tfdc.ui.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemLibraryItemBinding

/**
 * The events or game information items of [holder]'s row.
 */
class LibraryEventAdapter(private val holder: LibraryEventViewHolder) : RecyclerView.Adapter<LibraryItemViewHolder>() {

    override fun getItemCount(): Int = holder.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryItemViewHolder =
        LibraryItemViewHolder(ListitemLibraryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(itemHolder: LibraryItemViewHolder, position: Int) {
        // The row's kind is passed on unchanged, so each item is bound with its group's kind.
        itemHolder.bind(holder.items[position], position, holder.listener, holder.kind)
    }
}
