/*
 * Mutable member record; only isAdmin has a default, which is false.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityUser(
    var userId: Long,
    var npsn: Long,
    var nickname: String?,
    var profileImageUrl: String?,
    var communityId: Long,
    var isAdmin: Boolean = false,
)
