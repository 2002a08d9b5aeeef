/*
 * Holds one weapon's ids, levels, perk and two option lists as read by Gson from JSON, and is
 * Serializable. The hand-written equals and hashCode compare both arrays by content rather than by
 * reference, as data-class equality would. Together they cover every constructor property, so
 * equal weapons hash alike.
 */
package com.callalin.tfdc.network.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
public data class TCWeaponData(
    /*
    무장 ID
     */
    @SerializedName(value = "weaponId")
    val weaponId: String,

    /*
    무장 고유 id
     */
    @SerializedName(value = "weaponUid")
    val weaponUid: String,

    /*
    무장 레벨
    */
    @SerializedName(value = "level")
    val level: Int,

    /*
    숙련도 레벨
     */
    @SerializedName(value = "proficiencyLevel")
    val proficiencyLevel: Int,

    /*
    무장에 부여된 특성 ID
    */
    @SerializedName(value = "perkId")
    val perkId: String?,

    /*
    무장 속성 옵션 목록
     */
    @SerializedName(value = "attributeOptList")
    val attributeOptList: Array<TCAttributeOptData>?,

    /*
    무장 특성 옵션 목록
    */
    @SerializedName(value = "coreOptList")
    val coreOptList: Array<TCAttributeOptData>?,

    /*
    무장 특성 슬롯 개방을 위한 무장레벨 기록 변수
    */
    @SerializedName(value = "coreSlotOpenFlag")
    val coreSlotOpenFlag: Int?,

    /*
    무장에 부여된 특성 레벨
    */
    @SerializedName(value = "perkLevel")
    val perkLevel: Int?
) : Serializable
{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other class before the cast below.
        if (javaClass != other?.javaClass) return false

        other as TCWeaponData

        if (weaponId != other.weaponId) return false
        if (weaponUid != other.weaponUid) return false
        if (level != other.level) return false
        if (proficiencyLevel != other.proficiencyLevel) return false
        if (perkId != other.perkId) return false
        // A null list and a non-null list differ, and two null lists are equal. Otherwise elements
        // are compared in order, so the same options in a different order make the weapons
        // unequal.
        if (attributeOptList != null) {
            if (other.attributeOptList == null) return false
            if (!attributeOptList.contentEquals(other.attributeOptList)) return false
        } else if (other.attributeOptList != null) return false
        if (perkLevel != other.perkLevel) return false
        // Same null and order rules as attributeOptList.
        if (coreOptList != null) {
            if (other.coreOptList == null) return false
            if (!coreOptList.contentEquals(other.coreOptList)) return false
        } else if (other.coreOptList != null) return false
        if (coreSlotOpenFlag != other.coreSlotOpenFlag) return false

        return true
    }

    // Uses the 31-multiplier accumulation. Each null field adds 0, and arrays use contentHashCode,
    // so content-equal arrays give the same hash and hashCode stays consistent with equals.
    override fun hashCode(): Int {
        var result = weaponId.hashCode()
        result = 31 * result + weaponUid.hashCode()
        result = 31 * result + level
        result = 31 * result + proficiencyLevel
        result = 31 * result + (perkId?.hashCode() ?: 0)
        result = 31 * result + (attributeOptList?.contentHashCode() ?: 0)
        result = 31 * result + (coreOptList?.contentHashCode() ?: 0)
        result = 31 * result + (coreSlotOpenFlag ?: 0)
        result = 31 * result + (perkLevel ?: 0)
        return result
    }
}
