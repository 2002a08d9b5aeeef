package com.callalin.tfdc.setting

/**
 *
 * push setting item interface
 */
interface NXPushItemInfo {
    fun getType(): NXPushItemType

    /**
     * display title
     * @return string
     */
    fun getTitle(): String
    /**
     * Implementations may ignore this; the button type does.
     */
    fun setEnabled(status: Boolean)

}
