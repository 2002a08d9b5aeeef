package com.callalin.tfdc.adapter

import com.callalin.tfdc.setting.NXPushCategoryTitleData
import com.callalin.tfdc.setting.NXPushItemInfo

/**
 * One row of the notification settings: a category title, or one push item of a category.
 */
class NXNotificationSettingViewModel(val category: NXPushCategoryTitleData?, val item: NXPushItemInfo?)
