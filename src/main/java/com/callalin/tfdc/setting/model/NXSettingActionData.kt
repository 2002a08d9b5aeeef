/*
 * Holds a Serializable setting item whose fields all come from the constructor, and which
 * NXSettingChoiceDetailData options point back to as their parent, reading its prefKey, choiceList
 * and menuType. equals and hashCode cover every constructor field, toString prints choiceList by
 * content, and extras is always null.
 */
package com.callalin.tfdc.setting.model

import java.io.Serializable

class NXSettingActionData(
    override val menuType: NXSettingMenuType,
    override val titleResId: Int,
    val titleDetailResId: Int? = null,
    val descriptionResId: Int? = null,
    override val prefKey: String? = null,
    val iconResId: Int? = null,
    override val a2sClickId: String?,
    override val a2sViewId: String?,
    override var choiceList: Array<NXSettingChoiceDetailData>? = null,
    override val displayChoiceValueList: List<*>? = null,
    override val enable: Boolean = true,
    private val menuViewTypeOrNull: NXSettingMenuViewType? = null // null일 경우, NXSettingMenuViewType.ACTION 적용하겠다.
): Serializable,
    NXSettingData {

    /**
     * Falls back to ACTION only when null was passed; equals and hashCode use the raw field, so an
     * instance built with null and one built with ACTION both report ACTION yet are not equal.
     */
    override val menuViewType: NXSettingMenuViewType
        get() = menuViewTypeOrNull ?: NXSettingMenuViewType.ACTION

    override val extras: HashMap<*, *>?
        get() = null

    /**
     * Folds each field in with the usual 31 multiplier. Null fields add 0, and choiceList is
     * hashed by array identity, matching equals.
     */
    override fun hashCode(): Int {
        var result = menuType.hashCode()
        result = 31 * result + titleResId
        result = 31 * result + (titleDetailResId?.hashCode() ?: 0)
        result = 31 * result + (descriptionResId?.hashCode() ?: 0)
        result = 31 * result + (prefKey?.hashCode() ?: 0)
        result = 31 * result + (iconResId?.hashCode() ?: 0)
        result = 31 * result + (a2sClickId?.hashCode() ?: 0)
        result = 31 * result + (a2sViewId?.hashCode() ?: 0)
        result = 31 * result + (choiceList?.hashCode() ?: 0)
        result = 31 * result + (displayChoiceValueList?.hashCode() ?: 0)
        result = 31 * result + enable.hashCode()
        result = 31 * result + (menuViewTypeOrNull?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints each option's toString, which shows only the parent's prefKey, so
        // the parent and its options do not print each other endlessly.
        return "NXSettingActionData(menuType=$menuType, titleResId=$titleResId, titleDetailResId=$titleDetailResId, descriptionResId=$descriptionResId, prefKey=$prefKey, iconResId=$iconResId, a2sClickId=$a2sClickId, a2sViewId=$a2sViewId, choiceList=${choiceList.contentToString()}, displayChoiceValueList=$displayChoiceValueList, enable=$enable, menuViewType=$menuViewTypeOrNull)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXSettingActionData) return false

        if (this.menuType != other.menuType) return false
        if (this.titleResId != other.titleResId) return false
        if (this.titleDetailResId != other.titleDetailResId) return false
        if (this.descriptionResId != other.descriptionResId) return false
        if (this.prefKey != other.prefKey) return false
        if (this.iconResId != other.iconResId) return false
        if (this.a2sClickId != other.a2sClickId) return false
        if (this.a2sViewId != other.a2sViewId) return false
        // Arrays compare by reference here, so an option's equals, which compares its
        // parentSetting, never loops back through the options in this array.
        if (this.choiceList != other.choiceList) return false
        if (this.displayChoiceValueList != other.displayChoiceValueList) return false
        if (this.enable != other.enable) return false
        if (this.menuViewTypeOrNull != other.menuViewTypeOrNull) return false

        return true
    }
}
