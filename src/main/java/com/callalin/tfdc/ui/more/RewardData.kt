/*
 * The labels, rewards and received and active flags that a reward row needs for one check-in day.
 */
package com.callalin.tfdc.ui.more

import com.callalin.tfdc.network.data.TCCheckinRewardData

/**
 * One check-in day as a reward row shows it.
 */
interface RewardData {
    fun dayLabel(): String
    fun dayNumber(): String
    fun rewards(): Array<TCCheckinRewardData>
    val isReceived: Boolean
    val isActive: Boolean
}
