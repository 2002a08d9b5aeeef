/*
 * Plain RewardViewInterface value that holds a check-in view type and its data.
 */
package com.callalin.tfdc.activity

import com.callalin.tfdc.ui.more.CheckInViewType
import com.callalin.tfdc.ui.more.RewardViewInterface

class RewardViewImpl(override val viewType: CheckInViewType, override val data: Any?) : RewardViewInterface
