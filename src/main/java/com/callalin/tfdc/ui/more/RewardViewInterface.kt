/*
 * A check-in row: its CheckInViewType and an untyped payload.
 */
package com.callalin.tfdc.ui.more

/**
 * One row of the check-in list: its kind and what it shows (a section title, a RewardData, or
 * nothing).
 */
interface RewardViewInterface {
    val viewType: CheckInViewType
    val data: Any?
}
