/*
 * Holds a general Serializable setting row whose every field, including menuViewType and extras,
 * comes from the constructor. Unlike NXSettingActionData it compares and hashes choiceList by
 * content, so two rows built with separate arrays of equal options are equal.
 */
package com.callalin.tfdc.setting.model

import java.io.Serializable

class NXSettingViewData(
    override val menuViewType: NXSettingMenuViewType,
    override val menuType: NXSettingMenuType,
    override val titleResId: Int = -1,
    val titleDetailResId: Int? = null,
    override val enable: Boolean = false,
    override val a2sClickId: String? = null,
    override val a2sViewId: String? = null,
    override val prefKey: String? = null,
    val iconResId: Int? = null,
    val descriptionResId: Int? = null,
    override val extras: HashMap<*, *>? = null,
    override val choiceList: Array<NXSettingChoiceDetailData>? = null,
    override val displayChoiceValueList: List<*>? = null
): Serializable, NXSettingData {

    override fun hashCode(): Int {
        var result = menuViewType.hashCode()
        result = 31 * result + menuType.hashCode()
        result = 31 * result + titleResId
        result = 31 * result + (titleDetailResId?.hashCode() ?: 0)
        result = 31 * result + enable.hashCode()
        result = 31 * result + (a2sClickId?.hashCode() ?: 0)
        result = 31 * result + (a2sViewId?.hashCode() ?: 0)
        result = 31 * result + (prefKey?.hashCode() ?: 0)
        result = 31 * result + (iconResId?.hashCode() ?: 0)
        result = 31 * result + (descriptionResId?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        // contentHashCode hashes each option, which in turn hashes its parent action row, and
        // gives 0 for a null array; it stays in step with contentEquals in equals.
        result = 31 * result + (choiceList?.contentHashCode() ?: 0)
        result = 31 * result + (displayChoiceValueList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints each option, which shows just its parent's prefKey.
        return "NXSettingViewData(menuViewType=$menuViewType, menuType=$menuType, titleResId=$titleResId, titleDetailResId=$titleDetailResId, enable=$enable, a2sClickId=$a2sClickId, a2sViewId=$a2sViewId, prefKey=$prefKey, iconResId=${iconResId}, descriptionResId=${descriptionResId}, extra=$extras, choiceList=${choiceList.contentToString()}, displacyChoiceList=$displayChoiceValueList)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXSettingViewData) return false

        if (this.menuViewType != other.menuViewType) return false
        if (this.menuType != other.menuType) return false
        if (this.titleResId != other.titleResId) return false
        if (this.titleDetailResId != other.titleDetailResId) return false
        if (this.enable != other.enable) return false
        if (this.a2sClickId != other.a2sClickId) return false
        if (this.a2sViewId != other.a2sViewId) return false
        if (this.prefKey != other.prefKey) return false
        if (this.iconResId != other.iconResId) return false
        if (this.descriptionResId != other.descriptionResId) return false
        // extras compares as maps, entry by entry, through HashMap's equals.
        if (this.extras != other.extras) return false
        // The nullable contentEquals treats two null arrays as equal and a null against a non-null
        // array as unequal; elements are compared by NXSettingChoiceDetailData.equals.
        if (!this.choiceList.contentEquals(other.choiceList)) return false
        if (this.displayChoiceValueList != other.displayChoiceValueList) return false

        return true
    }
}
