/*
 * Holds one reactor's fields as read by Gson from JSON and passed on as Serializable. Data-class
 * equality would compare the array property by reference, so equals and hashCode are written by
 * hand: two reactors count as equal when their id, level and option contents match.
 */
package com.callalin.tfdc.network.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
public data class TCReactorData(

    /*
    리액터 고유 id
     */
    @SerializedName(value = "reactorId")
    val reactorId: String,

    /*
    리액터 레벨
    */
    @SerializedName(value = "level")
    val level: Int,

    /*
    추가 옵션 강화 횟수
    */
    @SerializedName(value = "randomOptionEnchantCount")
    val randomOptionEnchantCount: Int,

    /*
    리액터 추가 속성 목록
     */
    @SerializedName(value = "attributeOptList")
    val attributeOptList: Array<TCAttributeOptData>?
) : Serializable
{

    // randomOptionEnchantCount takes no part here or in hashCode, so reactors that differ only in
    // that count are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TCReactorData

        if (reactorId != other.reactorId) return false
        if (level != other.level) return false
        if (attributeOptList != null) {
            if (other.attributeOptList == null) return false
            if (!attributeOptList.contentEquals(other.attributeOptList)) return false
        } else if (other.attributeOptList != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reactorId.hashCode()
        result = 31 * result + level
        result = 31 * result + (attributeOptList?.contentHashCode() ?: 0)
        return result
    }
}
