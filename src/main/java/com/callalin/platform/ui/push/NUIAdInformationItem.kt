/*
 * One row of the ad-information list, with its sort order, title, optional subtitle and mutable
 * checked and enabled flags.
 */
package com.callalin.platform.ui.push

data class NUIAdInformationItem(
    val adInformationViewOrder: Int,
    val title: String,
    val subTitle: String = "",
    var isChecked: Boolean
) {
    var isEnabled = true

    /**
     * Row order values, sorted in ascending order by SortListComparator.
     */
    companion object {
        const val ITEM_ORDER_AD_PUSH = 1
        const val ITEM_ORDER_NIGHT_PUSH = 2
        const val ITEM_ORDER_PHONE_NUMBER_COLLECTION = 3
        const val ITEM_ORDER_EMAIL_COLLECTION = 4
        const val ITEM_ORDER_EXACT_ALARM = 5
    }
}
