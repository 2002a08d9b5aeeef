/*
 * Requires each implementer to report a menuViewType; NXSettingData extends it.
 */
package com.callalin.tfdc.setting.model

interface NXSettingViewInterface {
    val menuViewType: NXSettingMenuViewType
}
