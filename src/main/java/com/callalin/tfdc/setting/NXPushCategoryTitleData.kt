/*
 * Describes a push-setting category header by a title and an optional description. Equality and
 * hashing cover title, subtitle and description.
 */
package com.callalin.tfdc.setting

/**
 *
 * push setting category item
 */
class NXPushCategoryTitleData(val title: String?, description: String? = null) {
    /**
     * subTitle has no constructor parameter and is fixed at null, so it never makes two instances
     * differ.
     */
    val subTitle: String? = null
    val description: String? = description

    override fun toString(): String {
        return "NXPushCategoryTitleData(categoryId=, title=$title, subTitle=$subTitle, description=$description)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXPushCategoryTitleData) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, so a header with no title and no description hashes to 0 (0, then
        // 31*0+0, then 31*0+0).
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }
}
