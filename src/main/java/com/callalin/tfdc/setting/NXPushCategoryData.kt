/*
 * Pairs a push-setting category header with its list of push items. Equality and hashing are by
 * value, so instances built from equal headers and item lists compare and hash alike.
 */
package com.callalin.tfdc.setting

/**
 *
 * push setting category
 *
 *
 *
 * @param pushItems : push item list
 */
class NXPushCategoryData(val categoryInfo: NXPushCategoryTitleData, val pushItems: List<NXPushItemInfo>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXPushCategoryData) return false

        if (categoryInfo != other.categoryInfo) return false
        // List equality is element by element and in order, so the same items in a different order
        // make two categories unequal.
        if (pushItems != other.pushItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categoryInfo.hashCode()
        result = 31 * result + pushItems.hashCode()
        return result
    }

    override fun toString(): String {
        return "NXPushCategoryData(categoryInfo=$categoryInfo, pushItems=$pushItems)"
    }
}
