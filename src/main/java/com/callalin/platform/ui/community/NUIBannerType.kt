/*
 * Tells the banner adapter whether it is serving the main or the sub banner.
 */
package com.callalin.platform.ui.community

enum class NUIBannerType {
    MAIN_BANNER,
    SUB_BANNER
}
