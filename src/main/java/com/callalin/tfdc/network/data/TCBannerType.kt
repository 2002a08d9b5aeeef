package com.callalin.tfdc.network.data

/**
 * Library banner groups; groupCode is sent as the groupCode query of v1/library/banner.
 */
enum class TCBannerType(val groupCode: String) {
    Banner("banner"),
    Event("event"),
    GameInfo("gameinfo")
}
