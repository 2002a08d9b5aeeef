/*
 * View holder base that wraps its view in the shared item binding and lets subclasses fill it from
 * one item.
 */
package com.callalin.platform.ui.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.callalin.platform.ui.databinding.NuiSimpleRecyclerItemBinding

abstract class NUISimpleRecyclerItem<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = NuiSimpleRecyclerItemBinding.bind(itemView)

    abstract fun bind(item: T)
}
