/*
 * Thumbnail grid of consumable metas with a count under each item. submitMetaList keeps the counts
 * before the base list is submitted, and bindViewHolder reads each count at the same position as
 * its meta.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.BaseViewHolder
import com.callalin.tfdc.ui.base.TCMetaAdapter
import com.callalin.tfdc.ui.base.TCMetaThumbnailFragment

/**
 * The user's consumables: thumbnails with the count of each, the counts coming as the list's additional data.
 */
class TCMetaConsumableThumbnailFragment : TCMetaThumbnailFragment() {

    private var counts: Array<*>? = null

    override fun submitMetaList(list: TCMetaListData) {
        // Set before super, so the binds that follow see the new counts; a value that is not an
        // array clears them.
        counts = list.additionalData as? Array<*>
        super.submitMetaList(list)
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int, listener: BaseItemClickListener<TCMetaData>?): Boolean {
        val metaHolder = holder as? TCMetaAdapter.MetaViewHolder ?: return false
        metaHolder.setContent(getMetaList()?.getOrNull(position), position, getRequestManager(), listener)
        // Where no count exists at that position, the text is set to null and shows empty.
        metaHolder.item.countText.text = counts?.getOrNull(position)?.toString()
        return true
    }
}
