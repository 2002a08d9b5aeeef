/*
 * One constant per row action. BaseSettingViewHolder checks MORE_APP_VERSION to append the version
 * name.
 */
package com.callalin.tfdc.setting.model

/**
 * What a setting row does when chosen.
 */
enum class NXSettingMenuType {
    MORE_CHECK_IN,
    MORE_COMMUNITY,
    MORE_NEWS,
    MORE_ACCOUNT,
    MORE_LANGUAGE,
    MORE_NOTIFICATION,
    MORE_APP_VERSION,
    MORE_NOTICE,
    MORE_APP_INFO
}
