/*
 * Represents one option inside an NXSettingActionData's choiceList: it keeps a reference to that
 * parent and reads prefKey, choiceList and menuType from it rather than storing its own. equals
 * and hashCode fold in the parent's equals and hashCode plus this option's own fields, while
 * toString prints only the parent's prefKey.
 */
package com.callalin.tfdc.setting.model

import java.io.Serializable

class NXSettingChoiceDetailData(val parentSetting: NXSettingActionData,
                                override val titleResId: Int,
                                val titleDetailResId: Int? = null,
                                override val a2sClickId: String? = null,
                                override val a2sViewId: String? = null,
                                override val extras: HashMap<*, *>? = null,
                                val descriptionResId: Int? = null,
                                val iconResId: Int? = null,
                                override val enable: Boolean = true,
                                private val menuViewTypeOrNull: NXSettingMenuViewType? = NXSettingMenuViewType.CHOICE_RADIO // null일 경우, NXSettingMenuViewType.CHOICE_RADIO 적용하겠다.
): NXSettingData, Serializable {

    override val prefKey: String?
        get() = parentSetting.prefKey
    /**
     * Returns the parent's whole array, so every option of one parent reports the same list, not
     * just itself.
     */
    override val choiceList: Array<NXSettingChoiceDetailData>?
        get() = parentSetting.choiceList
    override val menuViewType: NXSettingMenuViewType
        get() = menuViewTypeOrNull ?: NXSettingMenuViewType.CHOICE_RADIO
    override val menuType: NXSettingMenuType
        get() = parentSetting.menuType
    override val displayChoiceValueList: List<*>?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXSettingChoiceDetailData) return false

        // Uses NXSettingActionData.equals, which compares choiceList by reference, so this
        // comparison does not recurse back into the options.
        if (this.parentSetting != other.parentSetting) return false
        if (this.titleResId != other.titleResId) return false
        if (this.titleDetailResId != other.titleDetailResId) return false
        if (this.a2sClickId != other.a2sClickId) return false
        if (this.a2sViewId != other.a2sViewId) return false
        if (this.extras != other.extras) return false
        if (this.descriptionResId != other.descriptionResId) return false
        if (this.iconResId != other.iconResId) return false
        if (this.enable != other.enable) return false
        if (this.menuViewTypeOrNull != other.menuViewTypeOrNull) return false

        return true
    }

    override fun hashCode(): Int {
        // The parent hashes choiceList by identity as well, so hashing an option does not visit
        // its sibling options.
        var result = parentSetting.hashCode()
        result = 31 * result + titleResId
        result = 31 * result + (titleDetailResId?.hashCode() ?: 0)
        result = 31 * result + (a2sClickId?.hashCode() ?: 0)
        result = 31 * result + (a2sViewId?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (descriptionResId?.hashCode() ?: 0)
        result = 31 * result + (iconResId?.hashCode() ?: 0)
        result = 31 * result + enable.hashCode()
        result = 31 * result + (menuViewTypeOrNull?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Printing the whole parent would recurse, because the parent's toString prints every
        // option in its choiceList.
        return "NXSettingChoiceDetailData(parentSetting.prefKey=${parentSetting.prefKey}, titleResId=$titleResId, titleDetailResId=$titleDetailResId, a2sClickId=$a2sClickId, a2sViewId=$a2sViewId, extra=$extras, descriptionResId=$descriptionResId, iconResId=$iconResId, enable=$enable, menuViewType=$menuViewTypeOrNull)"
    }
}
