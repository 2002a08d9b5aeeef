/*
 * Mutable record of a community's region settings; all nine fields must be passed, and only
 * communityId cannot be null.
 */
package com.callalin.platform.ui.community.models

data class NUIRegionChange(
    var communityId: Long,
    var userTitle: String?,
    var communityType: String?,
    var countryCodes: List<String>?,
    var alias: String?,
    var languageCode: String?,
    var gaCode: String?,
    var stickerUseYn: String?,
    var sdkFooterYn: String?,
)
