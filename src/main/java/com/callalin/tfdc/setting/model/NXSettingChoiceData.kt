/*
 * Models a choice-type setting row with no constructor arguments: every property is a fixed
 * getter, menuViewType is CHOICE and everything else is null, 0 or false. Because nothing varies,
 * all instances equal one another and share one hash code.
 */
package com.callalin.tfdc.setting.model

import java.io.Serializable

class NXSettingChoiceData : NXSettingData, Serializable {
    /**
     * Being null, menuType hashes to 0 through Kotlin's nullable hashCode, which returns 0 for
     * null.
     */
    override val menuType: NXSettingMenuType?
        get() = null
    override val titleResId: Int
        get() = 0
    val titleDetailResId: Int?
        get() = null
    override val a2sClickId: String?
        get() = null
    override val a2sViewId: String?
        get() = null
    val descriptionResId: Int?
        get() = null
    val iconResId: Int?
        get() = null
    override val prefKey: String?
        get() = null
    override val choiceList: Array<NXSettingChoiceDetailData>?
        get() = null
    override val displayChoiceValueList: List<*>?
        get() = null
    override val menuViewType: NXSettingMenuViewType
        get() = NXSettingMenuViewType.CHOICE
    override val enable: Boolean
        get() = false
    override val extras: HashMap<*, *>?
        get() = null

    /**
     * Every term is 0 until enable: false.hashCode() is 1237 and the last step gives 31 * 0 +
     * 1237, so the result is always 1237.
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
        result = 31 * result + (choiceList?.contentHashCode() ?: 0)
        result = 31 * result + (displayChoiceValueList?.hashCode() ?: 0)
        result = 31 * result + enable.hashCode()
        return result
    }

    /**
     * contentToString accepts the null choiceList and prints null.
     */
    override fun toString(): String {
        return "NXSettingChoiceData(prefKey=$prefKey, menuType=$menuType, titleResId=$titleResId, titleDetailResId=$titleDetailResId, a2sClickId=$a2sClickId, a2sViewId=$a2sViewId, descriptionResId=$descriptionResId, iconResId=${iconResId}, choiceList=${choiceList.contentToString()}, displayChoiceValueList=$displayChoiceValueList, enable=${enable}, menuViewType=null)"
    }

    /**
     * Compares only the first eight properties; all are constant, so any two NXSettingChoiceData
     * instances pass, which keeps equals consistent with the fixed hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXSettingChoiceData) return false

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
