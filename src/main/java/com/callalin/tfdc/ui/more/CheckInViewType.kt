/*
 * The four row kinds of the check-in list, from top to bottom.
 */
package com.callalin.tfdc.ui.more

/**
 * Row kinds of the check-in list, in the order the list shows them.
 */
enum class CheckInViewType {
    TOP_BANNER,
    SECTION_HEADER,
    REWARD,
    BOTTOM
}
