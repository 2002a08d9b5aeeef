/*
 * Models the community home response: an id, a layout type and up to three places, each holding
 * banners and threads, plus an optional region change list.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

import com.google.gson.annotations.SerializedName

data class NXPCommunityHome (
    val communityId: Long?,
    val communityHomeType: Type?,
    val place1: Place?,
    val place2: Place?,
    val place3: Place?,
    val regionChangeList: List<NXPRegionChange>? = null
){
    data class Place(val banners: List<NXPCommunityBanner>, val threads: List<NXPCommunityThread>)

    enum class Type(val type: String) {
        @SerializedName("TYPE1")
        TYPE1("TYPE1"),
        @SerializedName("TYPE2")
        TYPE2("TYPE2"),
        @SerializedName("TYPE3")
        TYPE3("TYPE3"),
        @SerializedName("TYPE4")
        TYPE4("TYPE4");
        companion object {
            /**
             * This is a case-sensitive name match, so "TYPE2" gives TYPE2 and "type2" gives null;
             * Gson maps JSON through the SerializedName values instead.
             */
            fun valueOrNullOf(name: String): Type? {
                for (value in values()) if (value.name == name) return value
                return null
            }
        }
    }
}
