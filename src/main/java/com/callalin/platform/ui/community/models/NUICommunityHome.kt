/*
 * Models a community home whose type picks one of four variants and whose three places each hold
 * banners and threads; each place drops iOS banners and, outside TYPE4, falls back to one default
 * banner.
 */
package com.callalin.platform.ui.community.models

import com.google.gson.annotations.SerializedName

data class NUICommunityHome (
    val communityId: Long?,
    val communityHomeType: Type?,
    var place1: Place?,            // 상단 영역을 결정
    var place2: Place?,            // 중간 영역을 결정
    val place3: Place?,             // 하단 영역을 결정
    val regionChangeList: List<NUIRegionChange>? = null
) {
    enum class Type(val type: String) {
        @SerializedName("TYPE1") TYPE1("TYPE1"),
        @SerializedName("TYPE2") TYPE2("TYPE2"),
        @SerializedName("TYPE3") TYPE3("TYPE3"),
        @SerializedName("TYPE4") TYPE4("TYPE4");
        companion object {
            /**
             * The name match is exact and case-sensitive, and unknown names give null.
             */
            fun valueOrNullOf(name: String): Type? = values().firstOrNull { it.name == name }
        }
    }

    data class Place(
        val banners: List<NUICommunityBanner>,
        val threads: List<NUICommunityThread>
    ) {
        /**
         * Example: banners with osType "IOS" or "ios" are both removed because the comparison
         * ignores case; under TYPE1 an empty result becomes one NUICommunityBanner() with osType
         * AOS and linkType NONE.
         */
        fun getFilteringBanners(type: Type): List<NUICommunityBanner> {
            return banners
                .filter { !it.osType.equals("iOS", true) }
                .toMutableList()
                .apply {
                    if (type != Type.TYPE4 && isEmpty()) {
                        add(NUICommunityBanner())
                    }
                }
        }
    }
}
