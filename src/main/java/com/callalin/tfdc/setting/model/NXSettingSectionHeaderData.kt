/*
 * Models a section-header row with no constructor arguments: each property is a fixed getter,
 * menuViewType is SECTION_HEADER, enable is false and all other values are null or 0. Every
 * instance equals every other and hashes to the same number.
 */
package com.callalin.tfdc.setting.model

import java.io.Serializable

class NXSettingSectionHeaderData: NXSettingData, Serializable {
    override val menuType: NXSettingMenuType?
        get() = null
    override val titleResId: Int
        get() = 0
    val titleDetailResId: Int?
        get() = null
    val descriptionResId: Int?
        get() = null
    override val prefKey: String?
        get() = null
    val iconResId: Int?
        get() = null
    override val menuViewType: NXSettingMenuViewType
        get() = NXSettingMenuViewType.SECTION_HEADER
    override val a2sClickId: String?
        get() = null
    override val a2sViewId: String?
        get() = null
    override val choiceList: Array<NXSettingChoiceDetailData>?
        get() = null
    override val displayChoiceValueList: List<*>?
        get() = null
    override val enable: Boolean
        get() = false

    override val extras: HashMap<*, *>?
        get() = null

    /**
     * All terms are zero until the last: 31 * 0 + false.hashCode() gives 1237, so every instance
     * returns 1237.
     */
    override fun hashCode(): Int {
        // menuType is null here; calling hashCode on a nullable value in Kotlin yields 0 for null.
        var result = menuType.hashCode()
        result = 31 * result + titleResId
        result = 31 * result + (titleDetailResId?.hashCode() ?: 0)
        result = 31 * result + (descriptionResId?.hashCode() ?: 0)
        result = 31 * result + (prefKey?.hashCode() ?: 0)
        result = 31 * result + (iconResId?.hashCode() ?: 0)
        result = 31 * result + (a2sClickId?.hashCode() ?: 0)
        result = 31 * result + (a2sViewId?.hashCode() ?: 0)
        result = 31 * result + enable.hashCode()
        return result
    }

    override fun toString(): String {
        // Unlike the on/off row, this string also prints extras, choiceList and
        // displayChoiceValueList, all null; contentToString prints null for the null array.
        return "NXSettingSectionHeaderData(titleResId=$titleResId, titleDetailResId=$titleDetailResId, descriptionResId=$descriptionResId, menuType=$menuType, enable=$enable, a2sClickId=$a2sClickId, a2sViewId=$a2sViewId, prefKey=$prefKey, iconResId=${iconResId}, extra=$extras, choiceList=${choiceList.contentToString()}, displacyChoiceList=$displayChoiceValueList)"
    }

    /**
     * The type check is what separates a section header from the other constant rows, since the
     * fields compared below hold the same values in each.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXSettingSectionHeaderData) return false

        if (this.menuType != other.menuType) return false
        if (this.titleResId != other.titleResId) return false
        if (this.titleDetailResId != other.titleDetailResId) return false
        if (this.descriptionResId != other.descriptionResId) return false
        if (this.prefKey != other.prefKey) return false
        if (this.iconResId != other.iconResId) return false
        if (this.a2sClickId != other.a2sClickId) return false
        if (this.a2sViewId != other.a2sViewId) return false

        return true
    }
}
