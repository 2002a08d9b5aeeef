/*
 * NXSettingAdapter uses these ordinals as RecyclerView view types, so reordering the constants
 * changes those types.
 */
package com.callalin.tfdc.setting.model

/**
 * How a setting row is drawn.
 */
enum class NXSettingMenuViewType {
    SECTION_HEADER,
    ACTION,
    BOOL,
    CHOICE,
    CHOICE_RADIO,
    INFO,
    MORE_CHECK_IN,
    MORE_COMMUNITY
}
