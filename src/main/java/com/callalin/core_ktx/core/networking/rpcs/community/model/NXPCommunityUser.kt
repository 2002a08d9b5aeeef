/*
 * Mutable data holder for one community user; isAdmin is false unless the caller passes it.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

data class NXPCommunityUser(
    var userId: Long,
    var npsn: Long,
    var nickname: String?,
    var profileImageUrl: String?,
    var communityId: Long,
    var isAdmin: Boolean = false
)
