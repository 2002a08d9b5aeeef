/*
 * Two banner kinds, each carrying the code string that identifies its placement.
 */
package com.callalin.tfdc.activity.base

/**
 * Promotion banners the app asks the account SDK for; code is the banner's placement (promotion code).
 */
enum class SdkBannerType(val code: String) {
    Main("main"),
    Maintenance("maintenance")
}
