/*
 * Research version of the thumbnail grid, which builds its own arguments and takes research
 * arrays. Each setResearchDatas call goes through setMetaDatas, so it clears loaded metas and
 * scrolls back to the top.
 */
package com.callalin.tfdc.ui.factory

import android.os.Bundle
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.ui.base.TCMetaAdapter
import com.callalin.tfdc.ui.base.TCMetaThumbnailFragment

/**
 * Research thumbnails of the factory tab and of the research search: shows the research list it is given, or its
 * empty text when the load failed or found nothing.
 */
class TCResearchThumnailFragment : TCMetaThumbnailFragment() {

    /**
     * Shows [datas]; [failed] or an empty list shows the empty text.
     */
    fun setResearchDatas(datas: Array<TCGameMetaResearchData>?, failed: Boolean) {
        // failed takes priority over datas: a failed load shows the empty text even when data was
        // passed.
        setMetaDatas(if (failed) null else datas?.toList())
    }

    companion object {
        @JvmStatic
        fun newInstance(itemWidthDp: Float, spanCount: Int, viewType: TCMetaAdapter.ViewType, titleResId: Int, emptyResId: Int) =
            TCResearchThumnailFragment().apply {
                // No metaListData is set, so setupView draws an empty grid until setResearchDatas
                // is called.
                arguments = createArguments(itemWidthDp, spanCount, viewType, titleResId, emptyResId)
            }
    }
}
