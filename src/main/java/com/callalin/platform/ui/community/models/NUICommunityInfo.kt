/*
 * Immutable community settings whose fields all have defaults: communityId is 0L and every other
 * field is null.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityInfo(
    val communityId: Long = 0L,
    val userTitle: String? = null,
    val languageCode: String? = null,
    val countryCodes: List<String>? = null,
    val alias: String? = null,
    val communityHome: NUICommunityHome? = null,
    val regionChangeList: List<NUIRegionChange>? = null,
)
