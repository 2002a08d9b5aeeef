/*
 * A fun interface, so a lambda works; NUICommunityRegionChangeView passes the checked entry's
 * communityId.
 */
package com.callalin.platform.ui.community.interfaces

/**
 * Hears the region change confirm button with the community id chosen.
 */
fun interface NUICommunityRegionChangeButtonClickListener {
    fun onRegionChangeButtonClicked(currentRegionId: Long)
}
