/*
 * Plugs module holders into the base meta row by overriding its two hooks. Creation makes holders
 * with a count line, and each bind fills that line from the item.
 */
package com.callalin.tfdc.ui.base

import android.view.ViewGroup
import com.callalin.tfdc.databinding.ListitemMetaThumbnailBinding
import com.callalin.tfdc.network.data.TCMetaData

/**
 * The module row of my info: module thumbnails, each with the user's reinforce level and capacity when the item
 * carries them.
 */
class TCMetaModuleRecyclerViewHolder(parent: ViewGroup) : TCMetaRecyclerViewHolder(parent) {

    override fun createItemHolder(item: ListitemMetaThumbnailBinding) = TCMetaAdapter.MetaModuleViewHolder(item)

    /**
     * An item that does not implement the module interface clears the count.
     */
    override fun bindItem(holder: TCMetaAdapter.MetaViewHolder, data: TCMetaData?) {
        (holder as TCMetaAdapter.MetaModuleViewHolder).setModuleStatusData(data as? TCMetaModuleViewInterface)
    }
}
