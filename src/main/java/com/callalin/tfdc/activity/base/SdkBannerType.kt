package com.callalin.tfdc.activity.base

/**
 * Promotion banners the app asks the account SDK for; code is the banner's placement.
 */
enum class SdkBannerType(val code: Int) {
    Main(1),
    Maintenance(2)
}
