/*
 * Holds the community info response. Every field has a default, so it can be built with no
 * arguments, which leaves communityId at 0 and every other field null.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.response

import com.callalin.core_ktx.core.networking.rpcs.community.model.NXPCommunityHome
import com.callalin.core_ktx.core.networking.rpcs.community.model.NXPRegionChange

data class NXPGetCommunityResponse(
    val communityId: Long = 0,
    val userTitle: String? = null,
    val languageCode: String? = null,
    val countryCodes: List<String>? = null,
    val alias: String? = null,
    val communityHome: NXPCommunityHome? = null,
    val regionChangeList: List<NXPRegionChange>? = null
) : NXPCommunityResponseBase()
