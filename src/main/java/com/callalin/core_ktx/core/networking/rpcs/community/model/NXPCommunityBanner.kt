/*
 * Holds one community banner as parsed from JSON, with an enum of link kinds and a check for
 * banners that have no images.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

data class NXPCommunityBanner(
    val title: String?,
    val verticalImageUrl: String?,
    val horizontalImageUrl: String?,
    val webImageUrl: String?,
    val linkType: String,
    val linkValue: String,
    val bannerId: Long,
    val exposureType: String,
    val startDate: String,
    val endDate: String,
    val osType : String,
) {

    enum class LinkType(private val value: Int) {
        WEB_LINK(0),
        THREAD(1),
        BOARD(2),
        META(3),
        CUSTOM_VIEW(4),
        TAB(5),
        INSIGN_AUTH(6),
        NONE(999);

        fun getValue(): String {
            return this.value.toString()
        }

        companion object {
            /**
             * Matches by enum name, not by number: "BOARD" gives BOARD, while "2" gives null.
             */
            fun valueOrNullOf(name: String): LinkType? {
                for (value in values()) if (value.name == name) return value
                return null
            }
        }
    }

    /**
     * True only when both URLs are present and empty; a null URL makes it false.
     */
    val isEmptyBanner : Boolean
        get() = horizontalImageUrl?.isEmpty() == true && verticalImageUrl?.isEmpty() == true
}
